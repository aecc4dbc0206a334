/*
 * A component factory whose `kind` selects one of seventeen creation routines for a component
 * container. Kind 0 builds the default user agent publisher from every LibraryVersion in the
 * container. Kinds 1 to 7 and 12 to 16 pass the container to static methods of registrar classes.
 * Kinds 8 to 11 return shared executors held by ExecutorsRegistrar.
 */
package app.components;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Lazy;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.util.concurrent.ScheduledExecutorService;

public final class RegistrarFactory implements ComponentFactory {
   public final int kind;

   public RegistrarFactory(int kind) {
      this.kind = kind;
   }

   /**
    * Kinds outside 0 to 15 all fall through to the FirebasePerfRegistrar branch.
    */
   public final Object create(ComponentContainer container) {
      switch(this.kind) {
      case 0:
         // `setOf` collects every LibraryVersion component registered in the container, such as
         // those built by VersionOrTraceFactory kind 0, and pairs them with the global version
         // registrar.
         return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
      case 1:
         // Kinds 1 to 6 each call a different static method of FirebaseSessionsRegistrar with the
         // container.
         return FirebaseSessionsRegistrar.f(container);
      case 2:
         return FirebaseSessionsRegistrar.e(container);
      case 3:
         return FirebaseSessionsRegistrar.d(container);
      case 4:
         return FirebaseSessionsRegistrar.c(container);
      case 5:
         return FirebaseSessionsRegistrar.a(container);
      case 6:
         return FirebaseSessionsRegistrar.b(container);
      case 7:
         return AbtRegistrar.a(container);
      case 8:
         // Kinds 8 to 10 each return the value of a Lazy field, so every call made through the
         // same field gets the same ScheduledExecutorService.
         return (ScheduledExecutorService)ExecutorsRegistrar.a.get();
      case 9:
         return (ScheduledExecutorService)ExecutorsRegistrar.c.get();
      case 10:
         return (ScheduledExecutorService)ExecutorsRegistrar.b.get();
      case 11:
         // Reading the field makes sure ExecutorsRegistrar is initialized.
         Lazy lazy = ExecutorsRegistrar.a;
         // The UI executor is a singleton and does not depend on the container.
         return UiExecutor.INSTANCE;
      case 12:
         // Kinds 12 to 14 each call a different static method of TransportRegistrar.
         return TransportRegistrar.c(container);
      case 13:
         return TransportRegistrar.b(container);
      case 14:
         return TransportRegistrar.a(container);
      case 15:
         return FirebaseInstallationsRegistrar.a(container);
      default:
         return FirebasePerfRegistrar.a(container);
      }
   }
}
