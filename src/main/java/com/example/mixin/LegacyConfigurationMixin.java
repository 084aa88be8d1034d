/*
 * Applies the same change as the other configuration mixin: after the target class's static
 * initializer returns, sets maxInclusive on the BUST_SIZE object to 2.0F. It differs only in its
 * messages and in returning silently when the field is missing.
 */
package com.example.mixin;

import java.lang.reflect.Field;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.wildfire.main.config.Configuration", remap = false)
public class LegacyConfigurationMixin {
   @Inject(method = "<clinit>", at = @At("RETURN"), require = 0)
   private static void soBig250$afterStaticInit(CallbackInfo ci) {
      try {
         Class config = Class.forName("com.wildfire.main.config.Configuration");
         Field bustSizeField = config.getField("BUST_SIZE");
         Object bustSizeKey = bustSizeField.get(null);
         Field maxField = findField(bustSizeKey.getClass(), "maxInclusive");
         if (maxField == null) {
            return;
         }

         maxField.setAccessible(true);
         maxField.set(bustSizeKey, 2.0F);
         System.out.println("[So Big 250] Legacy Female Gender Mod bust-size limit set to 2.0 (250%)");
      } catch (ReflectiveOperationException | RuntimeException error) {
         System.err.println("[So Big 250] Legacy patch failed: " + error);
      }

   }

   /**
    * Walks from type up through its superclasses, returning the first declared field with that
    * name, private ones included, or null once past the top of the chain; interfaces are not
    * searched.
    */
   private static Field findField(Class<?> type, String name) {
      for(Class current = type; current != null; current = current.getSuperclass()) {
         try {
            return current.getDeclaredField(name);
         } catch (NoSuchFieldException ignored) {
            // not declared here, try the superclass
         }
      }

      return null;
   }
}
