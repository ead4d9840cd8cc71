// Stand-in for Fabric Loader's launch: a Java agent that applies the mod's mixins (real Mixin library) to game classes.
package net.fabricmc.loader;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private MixinAgent() {}

    /** Agent argument {@code server} runs as a dedicated server (client-only mixins and entrypoints skipped). */
    public static void premain(String args, Instrumentation inst) {
        ModLoader.client = !"server".equals(args);
        // named outright: Mixin's own service list comes first on the class path and names classes that are absent here
        System.setProperty("mixin.service", LoaderMixinService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(ModLoader.client ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        for (String config : ModLoader.mixinConfigs()) Mixins.addConfiguration(config);
        LoaderMixinService service = (LoaderMixinService) MixinService.getService();
        service.phases.accept(MixinEnvironment.Phase.INIT);
        service.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = service.factory().createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    service.loaded.add(dotted);
                    return out;
                } catch (Throwable t) {
                    // the JVM would swallow this and load the class unchanged: a mixin that can't apply fails the run
                    t.printStackTrace();
                    System.exit(1);
                    return null;
                }
            }
        });
    }
}
