// Stand-in for Forge 47 (not Forge): loads the mod of a package on the client: constructs it, registers its subscribers, runs setup.
package net.minecraftforge.fml;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public class ModLoader {
    public static EventBus modBus = new EventBus();

    public static void load(String modPackage) throws Exception {
        // Both buses are replaced on every call, which drops listeners from earlier loads; in
        // Forge, MinecraftForge.EVENT_BUS is a final field that is set once.
        MinecraftForge.EVENT_BUS = new EventBus();
        modBus = new EventBus();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources(modPackage.replace('.', '/')))) {
            Path root = Paths.get(url.toURI());
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    classes.add(Class.forName(modPackage + "." + name, false, loader));
                }
            }
        }
        for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) c.getConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !Arrays.asList(s.value()).contains(Dist.CLIENT)) continue;
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new FMLCommonSetupEvent());
    }
}
