package com.renratra.ant;

import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * Ant task that writes the main JNLP for one build type (production or test), plus one extension
 * JNLP for each signed JAR in lib. Set basedir and propertiesDir before execute, because basedir
 * is dereferenced first.
 */
public class JNLPGeneratorTask extends Task implements JNLPConstants {

	/* Like tabs for debug messages */
	private static String debugIndent = "\t";
	/* Used to show debug messages */
	private boolean debug = true;

	/* JNLP Spec */
	private static final String JNLP_SPEC = "1.0+";

	/* Basic Structure for a Java Project*/
	private static final String[] projectStructure = {"lib", "properties", "src", "jnlp/production/", "jnlp/test/"};
	/* File that contain properties necessary to generate a JNLP */
	private static final String appPropsFile = "app.properties";
	private Properties appProps = null;
	/* Version File, if exists will have the important Major, Minor and Build info */
	private static final String verPropsFile = "properties/version.properties";
	private Properties versionProps = null;
	/* The base folder for this project */
	private String basedir = null;
	/* Resolved properties for the current build type */
	private Map<String, String> props = null;

	/* Debug Methods and Setters */
	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
	/* The base folder for this project */
	public String getBasedir() {
		return basedir;
	}

	public void setBasedir(String baseDir) {
		this.basedir = baseDir;
	}
	
	/* Properties Files Folder */
	private String propertiesDir = null;
	public String getPropertiesDir() {
		return propertiesDir;
	}

	public void setPropertiesDir(String propertiesDir) {
		this.propertiesDir = propertiesDir;
	}

	/* Tells the Generator that the final JNLP is to be saved in /production/ folder */
	private boolean production;
	public void setProduction(boolean production) {
		this.production = production;
	}

	public boolean getProduction() {
		return production;
	}
	
	private void debug(String msg) {
		if(isDebug()) {
			System.out.println(debugIndent + msg);
		}
	}

	/* All required properties goes to a Map, if a variable needs to be replaced it's done here 
	 *  external file(s) wont need to contain auto-generated stuff from here ... */
	@SuppressWarnings("unchecked")
	private String getProperty(String key) {
		String value;
		// Reads the map built by buildProps, so this returns null before that call or for an
		// unknown key. Placeholders are expanded on every read: with major=2, minor=1 and build=7,
		// "$version" becomes "v2.1.7", and "$year" becomes the current year.
		value = props.get(key);

		/* To simplify properties, certain keys have $ sign that needs to be replaced by
		 * information automatically generated */
		if(value != null) {
			value = value.trim();
			Calendar cal = Calendar.getInstance();
			String major = versionProps.getProperty("major");
			String minor = versionProps.getProperty("minor");
			String build = versionProps.getProperty("build");
			String sep = ".";

			value = value.replace("$year", "" + cal.get(Calendar.YEAR));
			value = value.replace("$version", "v" + major + sep + minor + sep + build);
		}

		return value;
	}

	@Override
	public void execute() throws BuildException {
		/* This method does the magic ! */
		try {
			// Every path below is built by plain concatenation, so basedir must end in a slash;
			// "/work/app" becomes "/work/app/".
			if(! basedir.endsWith("/")) basedir += "/";
			/* We need a properly structured folder to work with */
			checkFolders(); 
			loadProperties();

			// In production the required keys are checked before any file is written, so a missing
			// key leaves no output.
			if(production) {
				debug("Generating PRODUCTION jnlp file ...");
				/* Build Extensions by traveling in the /lib folder to find JARs */
				buildProps("production.");
				checkRequiredProperties();
				// generateExtensions must run before getExtensions, which reads the extension
				// files just written to map signed JARs; getDocument then relies on that map.
				generateExtensions("production.");
				// getExtensions takes a folder name ("production/"), while the other calls take a
				// key prefix ("production.").
				getExtensions("production/");
				/* Main JNLP */
				Document jnlpProductionDoc = getDocument("production.");
				writeJNLP(jnlpProductionDoc, basedir + "jnlp/" + "production/");
			} else {
				debug("Generating TEST jnlp file ...");
				// In the test branch the required keys are checked only after the extension files
				// are written.
				buildProps("test.");
				generateExtensions("test.");
				getExtensions("test/");
				checkRequiredProperties();
				Document jnlpTestDoc =  getDocument("test.");
				writeJNLP(jnlpTestDoc, basedir + "jnlp/" + "test/");
			}
		} catch(Exception e) {
			// Any failure is logged and rethrown so that Ant stops the build.
			ErrorLogger.logException(e);
			throw new BuildException(e);
		}
	}
	
	/* Check the project structure, if something is weird, throw an error. At least we know the jnlp
	 * was not generated */
	private void checkFolders() {
		File appBaseDir = new File(basedir);
		if(! appBaseDir.isDirectory()) {
			throw new BuildException("baseDir is not a folder.");
		}
		
		// lib and both jnlp output folders must already exist; jnlp/extensions is created on
		// demand when writing.
		for(String folder: projectStructure) {
			String dir = basedir + folder;
			File needed = new File(dir);
			if(! needed.isDirectory()) {
				throw new BuildException(dir + " is missing.");
			}
		}
	}
	
	/* Resolves app.*, jnlp.* and jnlp.<type>.* properties into a single Map<String, String>,
	 * ignoring the properties of the other build type */
	private Map<String, String> levels = null;
	/**
	 * Merges app.properties into props for one build type. Precedence is jnlp.<type>.X over jnlp.X
	 * over app.X, whatever the iteration order: a lower level is skipped if a higher one was
	 * already seen, and a higher level overwrites a lower one seen earlier. app.resources.X is
	 * stored as resources.X, other app. keys keep their full name (app.appName), and keys with
	 * neither prefix are dropped. For type "test.", jnlp.url=A and jnlp.test.url=B give url=B.
	 */
	private void buildProps(String type) {

		// Both maps are recreated on each call, so entries from a previous type never leak in.
		levels = new HashMap<String, String>();
		props = new HashMap<String, String>();

		for(Iterator<Object> it = appProps.keySet().iterator(); it.hasNext(); ) {
			String key;
			String propKey = (String) it.next();
			key = null;

			String otherType = "production.".equals(type)? "test." : "production.";
			// This is contains, not startsWith: any key that mentions the other type anywhere is
			// ignored, e.g. "app.test.url" during a production build.
			if(propKey.contains(otherType)) continue;

			/* Once a property is valid, it is saved to previous props*/
			levels.put(propKey, propKey);
			if(propKey.startsWith("app.")) {
				if(propKey.startsWith("app.resources.")) {
					key = propKey.substring("app.".length(), propKey.length());
				} else {
					key = propKey;
				}

				/* If such property is repeated in other levels, we must ignore it */
				if(props.containsKey(key) || levels.containsKey("jnlp."+type + key) || levels.containsKey("jnlp." + key)) {
					key = null;
				}
			} else if(propKey.startsWith("jnlp.")) {
				if(propKey.startsWith("jnlp.production.")) {
					key = propKey.substring("jnlp.production.".length(), propKey.length());
				} else if(propKey.startsWith("jnlp.test.")) {
					key = propKey.substring("jnlp.test.".length(), propKey.length());
				} else {
					key = propKey.substring("jnlp.".length(), propKey.length());
					/* Overridden, must keep the upper level */
					if(levels.containsKey("jnlp."+type + key)) {
						key = null;
					}
				}
			}

			if(key != null) {
				// The value is stored untrimmed; getProperty trims it on read.
				props.put(key, appProps.getProperty(propKey));
			}
		}
	}

	/* All required properties goes to a Map<String, String>, if a required property is missing we can no
	 * generate a usable jnlp, if anything goes wrong, the build fails*/
	@SuppressWarnings("unchecked")
	private void checkRequiredProperties() {
		// These are resolved names, so resources.j2se.version may come from
		// app.resources.j2se.version, jnlp.resources.j2se.version or
		// jnlp.<type>.resources.j2se.version.
		if(! props.containsKey("app.appName")) {
			throw new BuildException("app.appName is missing.");
		} if(! props.containsKey("app.main-class")) {
			throw new BuildException("app.main-class is missing.");
		} if(! props.containsKey("resources.j2se.version")) {
			throw new BuildException("resources.j2se.version is missing.");
		} if(! props.containsKey("information.title")) {
			throw new BuildException("information.title is missing.");
		} if(! props.containsKey("information.vendor")) {
			throw new BuildException("information.vendor is missing.");
		}
	}
	
	/* Both Version & Application Properties are recovered */
	private void loadProperties() throws BuildException {
		appProps = new Properties();
		versionProps = new Properties();
		try {
			// app.properties is read from propertiesDir and version.properties from basedir; on
			// failure only the exception message is kept.
			appProps.load(new FileInputStream(propertiesDir + File.separator + appPropsFile));
			versionProps.load(new FileInputStream(basedir + verPropsFile));
		} catch(Exception e) {
			throw new BuildException(e.getMessage());
		}
	}
	
	/* Check the JAR signature, jarsigner writes two files into a jar, *.SF & *DSA files which contains the 
	 * signature algo and key. First I test if any SF exists &&
	 * (DSA || RSA), then I compare the name w/o the extension, if they are equal, I consider a signed Jar */
	private boolean isJarSigned(File jarFile) {
		// A JAR counts as signed when its first .SF entry and its first .DSA entry (or, if there
		// is none, its first .RSA entry) share the same path without extension, e.g.
		// META-INF/KEY.SF and META-INF/KEY.DSA. Suffixes match case-insensitively, base names
		// case-sensitively. A JAR that cannot be read counts as unsigned.
		boolean isJarSigned = false;
		String SFFile = null;
		String DSAFile = null;
		String RSAFile = null;
		JarFile jf;
		try {
			jf = new JarFile(jarFile, true);
			for(Enumeration<JarEntry> e = jf.entries(); e.hasMoreElements(); ) {
				JarEntry je = e.nextElement();

				if(je.getName().toUpperCase().endsWith(".SF") && SFFile == null) {
					SFFile = je.getName();
				} else if(je.getName().toUpperCase().endsWith(".DSA") && DSAFile == null) {
					DSAFile = je.getName();
				} else if(je.getName().toUpperCase().endsWith(".RSA") && RSAFile == null) {
					RSAFile = je.getName();
				}

				// Scanning stops at the first candidate pair, so later entries are never compared.
				if(SFFile != null && (DSAFile != null || RSAFile != null)) break; 
			}

			if(SFFile != null && (DSAFile != null || RSAFile != null)) {
				String file = null;
				String ext = null;

				if(DSAFile != null) {
					file = DSAFile;
					ext = ".DSA";
				} else if(RSAFile != null){
					file = RSAFile;
					ext = ".RSA";
				}

				if(file == null || ext == null) {
					return false;
				}

				String sf = SFFile.substring(0, SFFile.length() - ".SF".length());
				String dsa = file.substring(0, file.length() - ext.length());
				
				if(sf.equals(dsa)) {
					isJarSigned = true;
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
			isJarSigned = false;
		}
		return isJarSigned;
	}

	/* Project name */
	private String getAppName() {
		return getProperty("app.appName");
	}

	/* application url/ localization for the jnlp */
	private String getURL(String _type) {
		// Lookup order is "production.url" or "test.url", then "url", then the type's information
		// default followed by the app name. No slash is inserted, so a default of "apps/" with
		// appName "Foo" gives "apps/Foo". Empty values count as absent only for the defaults.
		String result = null;

		if("production.".equals(_type)) {
			result =  getProperty("production.url");
		} else {
			result = getProperty("test.url");
		}
		if(result == null) {
			result = getProperty("url");
		}

		if(result == null) {
			String url = null;
			if("production.".equals(_type)) {
				url = getProperty("information.app_url_default");
				if(url == null || url.isEmpty()) {
					url = "http://downloads.example/~software/";
				}
			} else {
				url = getProperty("information.app_url_test_default");
				if(url == null || url.isEmpty()) {
					url = "http://downloads.example/~software/versoes_teste/";
				}
			}

			result = url + getAppName();
		}

		return result;
	}

	/* Generates and Writes a Signed JAR JNLP Extension */
	private void generateExtension(File jarFile, File extFile, String type) {
		// The extension shares the main file's codebase and href and lists only its own JAR under
		// lib/. It is written to jnlp/extensions/<type>/ under extFile's name.
		String appName = getAppName();
		String appurl = getURL(type);

		Element jnlp = new Element("jnlp");
		jnlp.setAttribute("spec", JNLP_SPEC);
		jnlp.setAttribute("codebase", appurl);
		jnlp.setAttribute("href", appName + ".jnlp");

		Element information = getDocumentInformation(type);
		Element update = getDocumentUpdate();
		Element security = getDocumentSecurity();
		Element component_desc = getDocumentComponentDesc();
		String j2se_version = getProperty("resources.j2se.version");

		Element resources = new Element("resources");
		Element j2se = new Element("j2se");
		j2se.setAttribute("version", j2se_version.trim());

		resources.addContent(j2se);

		Element jar = new Element("jar");
		jar.setAttribute("href", "lib/" + jarFile.getName());
		resources.addContent(jar);

		jnlp.addContent(information);
		jnlp.addContent(security);
		jnlp.addContent(update);
		jnlp.addContent(resources);
		jnlp.addContent(component_desc);

		/* we end up with a structured Document and right before writing it, we use write to /production or /test folders */
		String typeF = "production.".equals(type)? "production/" : "test/"; 
		writeJNLP(new Document(jnlp), basedir + "jnlp/extensions/" + typeF, extFile.getName());
	}

	/* Before regenerating the main jnlp, we need to know which JARs are Signed, and for that we travel 
	 * again in digital signature mode :D*/
	private void generateExtensions(String type) {
		String extName;
		File extFile;
		boolean isSigned;
		File libDir = null;

		libDir = new File(basedir + "lib");
		// checkFolders has already required lib to be a folder.
		File[] files = libDir.listFiles();

		String typeF = "production.".equals(type)? "production/" : "test/";
		for(File f : files) {
			if(f.getName().endsWith(".jar")) {
				// For example, "foo.jar" becomes "foo.jnlp". Unsigned JARs get no extension file.
				extName = f.getName().replace(".jar", ".jnlp");
				extFile = new File(basedir + "jnlp/extensions/" + typeF + extName);

				isSigned = isJarSigned(f);
				if(isSigned) {
					debug("\t\tIs Signed: " + extFile.getAbsolutePath());
					generateExtension(f, extFile, type);
				}
			}
		}
	}

	/* As time goes by we keep our map updated with the signed JARs and the extension JNLP file */
	private Map<String, String> signedJars = new HashMap<String, String>();
	/**
	 * Maps each JAR href in the extension files (e.g. "lib/foo.jar") to the extension file name.
	 * Every .jnlp file present in the folder is read, the first mapping for an href wins, and the
	 * map is never cleared. A parse error fails the build. debugIndent is static and is reset to
	 * one tab on the way out.
	 */
	private void getExtensions(String type) {

		debugIndent = "\t\t";
		SAXBuilder parser = new SAXBuilder();
		File extensionsDir = new File(basedir + "jnlp/extensions/" + type);

		/* Go through each signed jar extension and the jar itself */
		if(extensionsDir.isDirectory()) {
			for(File ext : extensionsDir.listFiles()) {
				if(ext.getName().endsWith(".jnlp")) {
					try {
						Document doc = parser.build(ext.getAbsolutePath());

						List<Element> nodes = XPath.selectNodes(doc, "/jnlp/resources/jar");

						for(Element node : nodes) {
							String jar = node.getAttributeValue("href");
							String name = ext.getName();
							if(! signedJars.containsKey(jar)) {
								signedJars.put(jar, name);
							}
						}
					} catch(Exception e) {
						throw new BuildException(e.getMessage());
					}
				}
			}
		}

		debugIndent = "\t";
	}

	/* Property Using for including all libs into the jnlp, we need to add information of signed jnlp
	 * in order to resolve extensions 
	 * */
	private void getResources(Element root, String type) throws Exception {
		// The app's own JAR comes first, then the lib JARs in pathname order. A JAR mapped by
		// getExtensions becomes <extension name="foo" href="foo.jnlp"/>, with the bare file name
		// as href; any other JAR becomes <jar href="lib/foo.jar"/>.
		String appName = getAppName();

		Element mainlib = new Element("jar");
		mainlib.setAttribute("href", appName + ".jar");
		root.addContent(mainlib);

		File libDir = new File(basedir + "lib");
		// Arrays.asList gives a fixed-size view, which still allows the in-place sort.
		List<File> files = Arrays.asList(libDir.listFiles());

		Collections.sort(files);

		for(File f: files) {
			if(f.getName().endsWith(".jar")) {
				String file = "lib/" + f.getName();
				Element elem = null;
				if(signedJars.containsKey(file)) {
					String extName;
					String extHref;

					extName = signedJars.get(file);
					extName = extName.substring(0, extName.indexOf(".jnlp"));
					extHref = signedJars.get(file);

					elem = new Element("extension");
					elem.setAttribute("name", extName);
					elem.setAttribute("href", extHref);
				} else {
					elem = new Element("jar");
					elem.setAttribute("href", "lib/" + f.getName());
				}
				root.addContent(elem);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void getResourceProperties(Element root) {
		// Each resolved resources.property.X becomes a property element;
		// app.resources.property.foo=bar gives name "foo" and value "bar". Order follows HashMap
		// iteration.
		for(Iterator<String> it = props.keySet().iterator(); it.hasNext(); ) {
			String propKey = it.next();
			if(! propKey.startsWith("resources.property.")) continue;

			/* remove the prefix */
			String propertyName = propKey.substring("resources.property.".length(), propKey.length());
			String propertyValue = getProperty(propKey);

			Element property = new Element("property");
			property.setAttribute("name", propertyName);
			property.setAttribute("value", propertyValue);
			root.addContent(property);
		}
	}

	@SuppressWarnings("unchecked")
	private Element getDocumentInformation(String type) {
		String appurl = getURL(type);
		String infotitle = getProperty("information.title");
		String infovendor = getProperty("information.vendor");

		Element information = new Element("information");

		Element title = new Element("title");
		title.setText(infotitle.trim());
		information.addContent(title);

		Element vendor = new Element("vendor");
		vendor.setText(infovendor.trim());
		information.addContent(vendor);

		Element homepage = new Element("homepage");
		homepage.setAttribute("href", appurl);
		information.addContent(homepage);

		/* Optional properties (may be default or application specific, this property allows that) */
		String infodesc = getProperty("information.description");
		if(infodesc != null) {
			Element descLong = new Element("description");
			descLong.setText(infodesc.trim());
			information.addContent(descLong);
		}

		String infodescshort = getProperty("information.description.short");
		if(infodescshort != null) {
			Element descShort = new Element("description");
			descShort.setAttribute("kind", "short");
			descShort.setText(infodescshort.trim());
			information.addContent(descShort);
		}


		String infoicon = getProperty("information.icon");
		if(infoicon != null) {
			Element icon = new Element("icon");
			icon.setAttribute("href", infoicon.trim());
			information.addContent(icon);
		}

		String infoiconsplash = getProperty("information.icon.splash");
		if(infoiconsplash != null) {
			Element iconSplash = new Element("icon");
			iconSplash.setAttribute("href", infoiconsplash.trim());
			iconSplash.setAttribute("kind", "splash");
			information.addContent(iconSplash);
		}

		Element offline = new Element("offline-allowed");
		information.addContent(offline);

		// The desktop shortcut is added when the key is missing, empty or exactly "true"; "TRUE"
		// or "false" suppress it.
		String shortcut = getProperty("information.shortcut");

		if(shortcut == null || shortcut.isEmpty() || "true".equals (shortcut)){
			Element shortCut = new Element("shortcut");
			shortCut.setAttribute("online", "true");
			Element shortCut_desktop = new Element("desktop");
			shortCut.addContent(shortCut_desktop);
			information.addContent(shortCut);
		}

		return information;
	}

	@SuppressWarnings("unchecked")
	private Element getDocumentSecurity() {

		Element security = new Element("security");
		Element allpermissions = new Element("all-permissions");
		security.addContent(allpermissions);

		return security;
	}

	private Element getDocumentUpdate() {

		Element update = new Element("update");
		update.setAttribute("check", "timeout");
		update.setAttribute("policy", "always");

		return update;
	}

	@SuppressWarnings("unchecked")
	private Element getDocumentAppDesc() {
		/* Required property - must fail if not present */
		String app_main_class = getProperty("app.main-class");

		Element appDesc = new Element("application-desc");
		appDesc.setAttribute("main-class", app_main_class.trim());

		return appDesc;
	}

	private Element getDocumentComponentDesc() {
		Element compDesc = new Element("component-desc");
		compDesc.setText(" ");
		return compDesc;
	}

	/* The jnlp structure is created */
	@SuppressWarnings("unchecked")
	private Document getDocument(String type) {
		String appName;

		appName = getAppName();

		String appurl = getURL(type);

		Element jnlp = new Element("jnlp");
		jnlp.setAttribute("spec", JNLP_SPEC);
		jnlp.setAttribute("codebase", appurl);
		jnlp.setAttribute("href", appName + ".jnlp");

		/* Resources Element information */
		String j2se_version = getProperty("resources.j2se.version");
		String init_heap_size = getProperty("resources.j2se.initial-heap-size");
		String max_heap_size = getProperty("resources.j2se.max-heap-size");

		Element resources = new Element("resources");
		Element j2se = new Element("j2se");
		j2se.setAttribute("version", j2se_version.trim());
		// Heap attributes are omitted when the key is missing or empty.
		if(init_heap_size != null && ! "".equals(init_heap_size))
			j2se.setAttribute("initial-heap-size", init_heap_size.trim());
		if(max_heap_size != null && ! "".equals(max_heap_size))
			j2se.setAttribute("max-heap-size", max_heap_size.trim());

		resources.addContent(j2se);

		getResourceProperties(resources);

		try {
			getResources(resources, type);
		} catch(Exception e) {
			throw new BuildException(e.getMessage());
		}

		/* Add Sections to jnlp */
		jnlp.addContent(getDocumentInformation(type));
		jnlp.addContent(getDocumentSecurity());
		jnlp.addContent(getDocumentUpdate());
		jnlp.addContent(resources);
		jnlp.addContent(getDocumentAppDesc());

		Document doc = new Document(jnlp);
		// Only the main file gets this DOCTYPE; extension files are written without one.
		doc.setDocType(new DocType("jnlp", "-//Sun Microsystems, Inc//DTD JNLP Descriptor 6.0//EN", "http://java.sun.com/dtd/JNLP-6.0.dtd"));

		return doc;
	}

	/* Write JNLP to a default name file */
	private void writeJNLP(Document jnlpDoc, String destination) {
		// The default file name is "<appName>.jnlp".
		writeJNLP(jnlpDoc, destination, getAppName() + ".jnlp");
	}
	
	/* Write JNLP with custom name to /production or /test folder */
	private void writeJNLP(Document jnlpDoc, String destination, String fileName) {
		// destination is concatenated directly with fileName, so it must end in a slash.
		try {
			XMLOutputter outputter = new XMLOutputter();
			Format format = Format.getPrettyFormat();
			outputter.setFormat(format);

			File folder = new File(destination);
			// Creates missing parents, e.g. jnlp/extensions/test/ on the first run.
			if(! folder.exists()) {
				folder.mkdirs();
			}
			File out = new File(destination + fileName);
			if(out.exists()) {
				out.delete();
			}
			debug("Writing JNLP File to: " + destination + fileName);
			FileWriter writer = new FileWriter(out);
			outputter.output(jnlpDoc, writer);
			writer.close();
		} catch(Exception e) {
			throw new BuildException(e.getMessage());
		}
	}

	/* Debug Tool 	
	 * */
	public static void main(String[] args) {
		// Runs a test build (production defaults to false) against fixed paths and prints errors
		// instead of rethrowing them.
		System.out.println("JNLP Generator Task");
		JNLPGeneratorTask task = new JNLPGeneratorTask();
		task.setBasedir("/home/developer/workspace/evoluter");
		task.setPropertiesDir("/home/developer/workspace/evoluter/properties/teste");
		try {
			task.execute();
		} catch(Exception e) {
			System.out.println(debugIndent + debugIndent + "ERROR: " + e.getMessage());
			for(StackTraceElement element: e.getStackTrace()) {
				System.out.println(element.toString());
			}
		}
		System.out.println("[ done ]");
	}
}
