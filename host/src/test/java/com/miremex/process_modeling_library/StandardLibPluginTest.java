/*
 * Runs each of the eight plug-in jars through a fresh OSGi framework per test and checks, by
 * reflection through the plug-in bundle's class loader, what its activator does on start and stop.
 * install builds the framework in the JUnit temp folder, installs and starts the jars from
 * target/plugins, then installs the plug-in without starting it, so each test starts it itself.
 * The plug-in and workspace classes are reached by reflection because they come from bundles, not
 * the test class path. shutDown relies on install having set the framework.
 */
package com.miremex.process_modeling_library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Starts each of the eight plug-in bundles in Equinox, beside the runtime and the stand-in workspace
 * gathered in target/plugins, and checks the plug-in's jobs. Both classes are reached as the framework
 * loads them.
 */
class StandardLibPluginTest {

	private static final String LIBRARY = "lib/ProcessModelingLibrary.jar";

	private static final String PLUGIN_CLASS = "com.miremex.process_modeling_library.StandardLibPlugin";

	@TempDir
	Path temp;

	private Framework framework;

	static Stream<String> plugins() {
		// Yields 001_processmodelinglibrary through 008_processmodelinglibrary, zero-padded to
		// three digits.
		return IntStream.rangeClosed(1, 8).mapToObj(n -> String.format("%03d_processmodelinglibrary", n));
	}

	private static Path jar(String plugin) {
		// For example ../001_processmodelinglibrary/target/001_processmodelinglibrary-1.0.0.jar,
		// made absolute and normalized so it matches the path inside the URL expected by the first
		// test.
		return Path.of("..", plugin, "target", plugin + "-1.0.0.jar").toAbsolutePath().normalize();
	}

	/** A fresh framework holding target/plugins, each started under its activation policy, and the given plug-in. */
	private Bundle install(Path pluginJar) throws Exception {
		// Takes the first FrameworkFactory that ServiceLoader finds; storage under the per-test
		// temp folder keeps each framework's state apart.
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, temp.resolve("storage").toString()));
		framework.start();
		BundleContext context = framework.getBundleContext();
		List<Bundle> bundles = new ArrayList<>();
		try (DirectoryStream<Path> jars = Files.newDirectoryStream(Path.of("target/plugins"), "*.jar")) {
			for (Path jar : jars) {
				// The framework jar is left out because it is the framework itself rather than a
				// bundle to install.
				if (!jar.getFileName().toString().startsWith("org.eclipse.osgi-")) {
					// The reference: prefix installs the jar from its file in place instead of
					// copying it into storage.
					bundles.add(context.installBundle("reference:" + jar.toUri()));
				}
			}
		}
		// Starting only after all are installed lets each one resolve against the others;
		// START_ACTIVATION_POLICY leaves lazy bundles inactive until a class is loaded from them.
		for (Bundle bundle : bundles) {
			bundle.start(Bundle.START_ACTIVATION_POLICY);
		}
		return context.installBundle("reference:" + pluginJar.toUri());
	}

	private static Object call(Bundle bundle, String className, String method, Object target) throws Exception {
		// Loading through the bundle resolves the class with that bundle's imports; a null target
		// invokes a static method.
		return bundle.loadClass(className).getMethod(method).invoke(target);
	}

	private static List<?> standardLibraryJars(Bundle plugin) throws Exception {
		String workspaceClass = "com.miremex.objectmodel.elements.MireMexWorkspace";
		// The inner call fetches the shared workspace statically, and the outer one reads its jar
		// list from that instance.
		return (List<?>) call(plugin, workspaceClass, "getStandardLibraryJars", call(plugin, workspaceClass, "getWorkspace", null));
	}

	private static Object getDefault(Bundle plugin) throws Exception {
		return call(plugin, PLUGIN_CLASS, "getDefault", null);
	}

	@AfterEach
	void shutDown() throws Exception {
		framework.stop();
		// Waits at most ten seconds, so the next test's framework does not overlap this one.
		framework.waitForStop(10000);
	}

	@ParameterizedTest
	@MethodSource("plugins")
	void startRegistersTheBundledLibraryJar(String plugin) throws Exception {
		Bundle bundle = install(jar(plugin));
		bundle.start();

		assertEquals(Bundle.ACTIVE, bundle.getState());
		// The library lives inside the plug-in jar, so exactly one jar: URL pointing into that jar
		// is expected.
		assertEquals(List.of("jar:file:" + jar(plugin) + "!/" + LIBRARY), standardLibraryJars(bundle).stream().map(String::valueOf).toList());
		assertSame(bundle, call(bundle, PLUGIN_CLASS, "getBundle", getDefault(bundle)));
	}

	@ParameterizedTest
	@MethodSource("plugins")
	void stopClearsTheSharedInstance(String plugin) throws Exception {
		Bundle bundle = install(jar(plugin));
		bundle.start();
		bundle.stop();

		assertNull(getDefault(bundle));
	}

	@ParameterizedTest
	@MethodSource("plugins")
	void startWithoutTheLibraryJarStillStarts(String plugin) throws Exception {
		Path copy = temp.resolve(plugin + ".jar");
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar(plugin)));
				ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(copy))) {
			// Copies every entry but the library; a fresh ZipEntry keeps only the name, so sizes
			// and compression are worked out again on write.
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				if (!entry.getName().equals(LIBRARY)) {
					out.putNextEntry(new ZipEntry(entry.getName()));
					// ZipInputStream stops at the end of the current entry, so this copies only
					// that entry's bytes.
					in.transferTo(out);
				}
			}
		}
		Bundle bundle = install(copy);
		bundle.start();

		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertEquals(List.of(), standardLibraryJars(bundle));
	}
}
