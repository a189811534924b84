/*
 * Copies the compiled classes that hold SmGUI into a temporary jar and loads SmGUI again from that
 * jar through a class loader that takes program classes and resources from the jar first. It then
 * asks the reloaded GUI for its export formats and expects exactly the CSV and HTML formats. Every
 * call on the reloaded class goes through reflection, because that class is not the SmGUI type
 * this test was compiled against.
 */
package com.zennoro.inform.ui.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SmGUIExportFormatsTest {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Run from the built jar, SmGUI finds the export formats by reading the jar that holds
	 * its format package.
	 */
	@Test
	public void exportFormatsAreFoundInTheJar() throws Exception {
		// The location is where the test's own SmGUI was loaded from; the walk below treats it as
		// a directory tree.
		Path classes = Paths.get(SmGUI.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File jar = m_tmp.newFile("sm.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
				Stream<Path> files = Files.walk(classes).sorted()) {
			// A sorted walk puts each directory before its contents, so parent entries are written
			// before their children.
			for (Path p : (Iterable<Path>) files::iterator) {
				// Jar entry names always use '/', whatever the platform separator is.
				String name = classes.relativize(p).toString().replace(File.separatorChar, '/');
				// The root relativizes to an empty name and gets no entry of its own.
				if (name.isEmpty()) {
					continue;
				}
				boolean dir = Files.isDirectory(p);
				// The trailing slash is what marks an entry as a directory in a jar.
				out.putNextEntry(new JarEntry(dir ? name + "/" : name));
				if (!dir) {
					Files.copy(p, out);
				}
				out.closeEntry();
			}
		}

		// The program's own classes and resources come from the jar, everything else from the
		// test class path.
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Locking on the same per-name lock as the parent ClassLoader keeps two threads
				// from defining one class twice, which would raise a LinkageError.
				synchronized (getClassLoadingLock(name)) {
					// JDK and library classes come from the parent, so types such as List are
					// shared with the test.
					if (!name.startsWith("com.zennoro.")) {
						return super.loadClass(name, resolve);
					}
					Class<?> c = findLoadedClass(name);
					// Program classes are never delegated to the parent. The parent would return
					// the test class path copy, and the jar path would go untested.
					// findLoadedClass reuses a class that has already been defined.
					return c != null ? c : findClass(name);
				}
			}

			@Override
			public URL getResource(String name) {
				// Resources are looked up in the jar first, so a lookup of the format package
				// resolves to a jar URL.
				URL url = findResource(name);
				return url != null ? url : super.getResource(name);
			}
		};
		Class<?> guiClass = loader.loadClass(SmGUI.class.getName());

		Object gui = guiClass.getMethod("getInstance").invoke(null);

		List<?> formats = (List<?>) guiClass.getMethod("getExportFormats").invoke(gui);
		assertNotNull("no export formats found in the jar", formats);
		Set<String> names = new TreeSet<String>();
		for (Object format : formats) {
			names.add(format.getClass().getSimpleName());
		}
		// The TreeSet sorts the simple names, so the comparison does not depend on the order of
		// the returned list.
		assertEquals("[TPDCsvExportFormat, TPDHtmlExportFormat]", names.toString());
	}
}
