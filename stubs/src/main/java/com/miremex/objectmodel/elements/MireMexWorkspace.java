package com.miremex.objectmodel.elements;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarInputStream;

/**
 * Stand-in for the MireMex application's workspace, which no registry serves. It keeps the standard
 * library jars that plug-ins add, reading each one through as a workspace does to load a library.
 */
public class MireMexWorkspace {

	private static final MireMexWorkspace workspace = new MireMexWorkspace();

	private final List<URL> standardLibraryJars = new ArrayList<>();

	public static MireMexWorkspace getWorkspace() {
		return workspace;
	}

	public void addStandardLibraryJar(URL url) throws IOException {
		try (InputStream in = url.openStream(); JarInputStream jar = new JarInputStream(in)) {
			while (jar.getNextJarEntry() != null) {
			}
		}
		standardLibraryJars.add(url);
		System.out.println("MireMex workspace: standard library jar added: " + url);
	}

	public List<URL> getStandardLibraryJars() {
		return standardLibraryJars;
	}
}
