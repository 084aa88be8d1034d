/*
 * Checks that loading Configuration through Host applies the mixins, so the private maxInclusive
 * on BUST_SIZE reads 2.0.
 */
package com.example.mixin;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import standin.Host;

public class BustSizeTest {
   @Test
   public void hostLoadRaisesBustSizeLimit() throws Exception {
      Host.main(new String[0]);
      // Uses the context loader that Host.main installed, so this reaches the transformed class,
      // not the test's own copy.
      Object key = Class.forName("com.wildfire.main.config.Configuration", true, Thread.currentThread().getContextClassLoader()).getField("BUST_SIZE").get(null);
      Field max = key.getClass().getSuperclass().getDeclaredField("maxInclusive");
      max.setAccessible(true);
      assertEquals(2.0F, max.getFloat(key), 0);
   }
}
