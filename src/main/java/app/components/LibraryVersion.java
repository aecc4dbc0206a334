/*
 * An immutable pair of a library name and a version string with value-based equality. `hashCode`
 * and `toString` both use only these two fields, which the constructor requires to be non-null.
 */
package app.components;

import app.compose.util.ComposeHelpers;

public final class LibraryVersion {
   public final String libraryName;
   public final String version;

   /**
    * The name is checked first, so when both arguments are null the exception names libraryName.
    */
   public LibraryVersion(String libraryName, String version) {
      if(libraryName != null) {
         this.libraryName = libraryName;
         if(version != null) {
            this.version = version;
         } else {
            throw new NullPointerException("Null version");
         }
      } else {
         throw new NullPointerException("Null libraryName");
      }
   }

   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else {
         if(other instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion)other;
            // Equal only when both the name and the version match; these are the same two fields
            // `hashCode` combines.
            if(this.libraryName.equals(that.libraryName)) {
               if(this.version.equals(that.version)) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   public final int hashCode() {
      int nameHash = this.libraryName.hashCode();
      int versionHash = this.version.hashCode();
      // The name hash is mixed with the constant 1000003 and multiplied by it, with int overflow
      // wrapping, and then XOR-ed with the version hash, so equal objects always get equal hashes.
      return (nameHash ^ 1000003) * 1000003 ^ versionHash;
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder("LibraryVersion{libraryName=");
      builder.append(this.libraryName);
      builder.append(", version=");
      return ComposeHelpers.concatToString(builder, this.version, "}");
   }
}
