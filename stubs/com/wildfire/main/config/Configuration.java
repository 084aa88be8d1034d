// Stand-in for the other mod's settings class: only what the mixins read.
package com.wildfire.main.config;

public class Configuration {
   public static final Key BUST_SIZE = new Key();

   public static class Range {
      private float maxInclusive = 0.8F;
   }

   public static class Key extends Range {
   }
}
