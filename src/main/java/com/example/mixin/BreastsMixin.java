/*
 * Once the target configuration class finishes its static initializer, reads its public static
 * BUST_SIZE object and reflectively overwrites that object's maxInclusive field with 2.0F,
 * searching up the object's class hierarchy for the field. Any reflective or runtime failure is
 * logged to standard error and swallowed, so class loading continues.
 */
package com.example.mixin;

import java.lang.reflect.Field;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.wildfire.main.config.Configuration", remap = false)
public class BreastsMixin {
   /**
    * require = 0 lets the mixin apply without error when no static initializer matches.
    */
   @Inject(method = "<clinit>", at = @At("RETURN"), require = 0)
   private static void soBig250$afterStaticInit(CallbackInfo ci) {
      try {
         Class breasts = Class.forName("com.wildfire.main.config.Configuration");
         Field bustSizeField = breasts.getField("BUST_SIZE");
         Object bustSizeKey = bustSizeField.get(null);
         // Looks up the field on the object's runtime class, not the declared type of BUST_SIZE.
         Field maxField = findField(bustSizeKey.getClass(), "maxInclusive");
         if (maxField == null) {
            System.err.println("[So Big 250] Could not find bust-size maximum field");
            return;
         }

         maxField.setAccessible(true);
         maxField.set(bustSizeKey, 2.0F);
         System.out.println("[So Big 250] Female Gender Mod bust-size limit set to 2.0 (250%)");
      } catch (ReflectiveOperationException | RuntimeException error) {
         System.err.println("[So Big 250] Failed to raise bust-size limit: " + error);
      }

   }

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
