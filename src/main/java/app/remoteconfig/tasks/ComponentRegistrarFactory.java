/*
 * Creates a Firebase component from a ComponentContainer and picks what to build by the type given
 * at construction. Type 0, type 1 and every type above 2 delegate to the remote config, messaging
 * and performance registrars respectively, passing along the qualified key. Type 2 assembles a
 * DefaultHeartBeatController itself from dependencies in the container.
 */
package app.remoteconfig.tasks;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import java.util.concurrent.Executor;

public final class ComponentRegistrarFactory implements ComponentFactory {

    // Selects which component this factory creates
    public final int type;

    /**
     * Key handed to the registrars; for type 2 it is also the key under which the Executor is
     * looked up.
     */
    public final Qualified qualified;

    public ComponentRegistrarFactory(Qualified qualified, int type) {
        this.type = type;
        this.qualified = qualified;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        int type = this.type;
        Qualified qualified = this.qualified;
        switch (type) {
            case 0:
                return RemoteConfigRegistrar.a(qualified, componentContainer);
            case 1:
                return FirebaseMessagingRegistrar.a(qualified, componentContainer);
            case 2:
                // Gathers the Context, the FirebaseApp's persistence key, the set of all
                // HeartBeatConsumer instances and a provider for UserAgentPublisher rather than an
                // instance, then casts the qualified lookup to Executor.
                return new DefaultHeartBeatController(componentContainer.get(Context.class), componentContainer.get(FirebaseApp.class).getPersistenceKey(), componentContainer.setOf(HeartBeatConsumer.class), componentContainer.getProvider(UserAgentPublisher.class), (Executor) componentContainer.get(qualified));
            default:
                // Reached for any type other than 0, 1 or 2, including negative values.
                return FirebasePerfRegistrar.b(qualified, componentContainer);
        }
    }
}
