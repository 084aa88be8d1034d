// Stand-in for the mod loader and the game: applies the mixins with the real Mixin library.
package standin;

import java.io.*;
import java.util.*;

import com.google.gson.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

/**
 * Boots Mixin with this class as its service, adds every config listed under "mixins" in
 * /fabric.mod.json, switches to the default phase, then loads Configuration through a class loader
 * that passes only com.wildfire. classes through the Mixin transformer and leaves all others to
 * the parent.
 */
public class Host extends MixinServiceAbstract implements IGlobalPropertyService, IClassBytecodeProvider {
   record Key(String name) implements IPropertyKey {
   }

   private static final Map<IPropertyKey, Object> properties = new HashMap<>();
   private static IMixinTransformer transformer;
   private static IConsumer<Phase> phase;

   public static void main(String[] args) throws Exception {
      System.setProperty("mixin.service", Host.class.getName());
      MixinBootstrap.init();
      Reader mod = new InputStreamReader(Host.class.getResourceAsStream("/fabric.mod.json"));
      for(JsonElement config : new JsonParser().parse(mod).getAsJsonObject().getAsJsonArray("mixins")) {
         Mixins.addConfiguration(config.getAsString());
      }

      phase.accept(Phase.DEFAULT);
      ClassLoader game = new ClassLoader(Host.class.getClassLoader()) {
         protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith("com.wildfire.")) {
               return super.loadClass(name, resolve);
            }

            byte[] bytes = transformer.transformClassBytes(name, name, read(name));
            return defineClass(name, bytes, 0, bytes.length);
         }
      };
      Thread.currentThread().setContextClassLoader(game);
      Class.forName("com.wildfire.main.config.Configuration", true, game);
   }

   static byte[] read(String name) throws ClassNotFoundException {
      try (InputStream in = Host.class.getResourceAsStream("/" + name.replace('.', '/') + ".class")) {
         return in.readAllBytes();
      } catch (Exception error) {
         throw new ClassNotFoundException(name, error);
      }
   }

   public void offer(IMixinInternal internal) {
      if (internal instanceof IMixinTransformerFactory factory) {
         transformer = factory.createTransformer();
      }

      super.offer(internal);
   }

   public void wire(Phase initial, IConsumer<Phase> consumer) {
      phase = consumer;
   }

   public String getName() {
      return "host";
   }

   public boolean isValid() {
      return true;
   }

   public IClassProvider getClassProvider() {
      return null;
   }

   public IClassBytecodeProvider getBytecodeProvider() {
      return this;
   }

   public ITransformerProvider getTransformerProvider() {
      return null;
   }

   public IClassTracker getClassTracker() {
      return null;
   }

   public IMixinAuditTrail getAuditTrail() {
      return null;
   }

   public Collection<String> getPlatformAgents() {
      return List.of();
   }

   public IContainerHandle getPrimaryContainer() {
      return new ContainerHandleVirtual("host");
   }

   public InputStream getResourceAsStream(String name) {
      return Host.class.getClassLoader().getResourceAsStream(name);
   }

   public ClassNode getClassNode(String name) throws ClassNotFoundException {
      return getClassNode(name, true, 0);
   }

   public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
      return getClassNode(name, runTransformers, 0);
   }

   /**
    * Ignores runTransformers, which the Mixin interface uses to ask for transformed bytes; the
    * node is always read from the stored class file.
    */
   public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException {
      ClassNode node = new ClassNode();
      new ClassReader(read(name)).accept(node, flags);
      return node;
   }

   public IPropertyKey resolveKey(String name) {
      return new Key(name);
   }

   public <T> T getProperty(IPropertyKey key) {
      return (T)properties.get(key);
   }

   public void setProperty(IPropertyKey key, Object value) {
      properties.put(key, value);
   }

   public <T> T getProperty(IPropertyKey key, T defaultValue) {
      return (T)properties.getOrDefault(key, defaultValue);
   }

   public String getPropertyString(IPropertyKey key, String defaultValue) {
      return String.valueOf(properties.getOrDefault(key, defaultValue));
   }
}
