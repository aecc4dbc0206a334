/*
 * A component factory with two modes chosen by `kind`. Kind 0 builds a LibraryVersion from a
 * version extractor applied to the container's Context. Every other kind wraps another Component's
 * own factory and runs it inside a named trace section.
 */
package app.components;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.FirebaseTrace;

public final class VersionOrTraceFactory implements ComponentFactory {
   public final int kind;
   public final Object target;
   public final String name;

   /**
    * `target` must be a VersionExtractor when kind is 0 and a Component otherwise, since `create`
    * casts it by kind.
    */
   public VersionOrTraceFactory(Object target, int kind, String name) {
      this.kind = kind;
      this.name = name;
      this.target = target;
   }

   public final Object create(ComponentContainer container) {
      if(this.kind != 0) {
         String traceName = this.name;
         Component component = (Component)this.target;

         try {
            // Pushing before creation and popping in `finally` keeps the trace stack balanced even
            // when the wrapped factory throws.
            FirebaseTrace.pushTrace(traceName);
            return component.getFactory().create(container);
         } finally {
            FirebaseTrace.popTrace();
         }
      } else {
         String libraryName = this.name;
         LibraryVersionComponent.VersionExtractor extractor = (LibraryVersionComponent.VersionExtractor)this.target;
         // The extracted version must not be null, or the LibraryVersion constructor throws
         // NullPointerException.
         return new LibraryVersion(libraryName, extractor.extract((Context)container.get(Context.class)));
      }
   }
}
