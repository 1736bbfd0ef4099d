// Runs inside Maven (gmavenplus, phase generate-sources) after dependency resolution.
//  1. unpacks every resolved AAR artifact into target/aar/<groupId>/<artifactId>/
//  2. re-points the AAR artifact at its classes (classes.jar, or a dir if the AAR has libs/*.jar) and marks it
//     "added to classpath", so kotlinc/javac/surefire see AAR classes (Maven itself never puts an .aar on a class path)
//  3. writes target/aar/aars.tsv (package <TAB> unpacked dir, in Maven's resolution order = resource precedence)
//  4. runs src/build/aapt.sh (the app's R.java + resources apk + Robolectric's test_config.properties)
//  5. writes each library's R.java from the AAR's own R.txt (its symbols only, with the app's ids), but for the
//     packages in ${android.r.exclude}
//  6. adds target/generated-sources/r as a compile source root and target/generated-test-resources/android as a test resource dir
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
aarRoot.mkdirs()
new File(target, 'tmp').mkdirs()      // surefire runs with -Djava.io.tmpdir=target/tmp (Robolectric extracts natives/fonts there)

def handler = new DefaultArtifactHandler('jar')
handler.extension = 'jar'
handler.language = 'java'
handler.addedToClasspath = true

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad zip entry ${e.name}")
            if (e.directory) { out.mkdirs() } else { out.parentFile.mkdirs(); zf.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } } }
        }
    }
}

// aapt v1 (Android 10) does not understand some things newer AARs contain; fix our unpacked copy
def normalizeRes = { File resDir ->
    // framework-res is API 29: drop resource dirs qualified for API 30+ (they reference android:* resources aapt can't see;
    // note Robolectric runs SDK 35, so those variants would otherwise have been chosen at run time)
    resDir.eachDirMatch(~/.*-v(3[0-9]|[4-9][0-9])(-.*)?/) { it.deleteDir() }
    // aapt v1 rejects forward references "@id/x" to ids only created later by "@+id/x" (aapt2 allows): use @+id everywhere
    resDir.eachDirMatch(~/(layout|menu|xml|navigation|transition|anim|animator).*/) { d ->
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8'); def n = t.replace('"@id/', '"@+id/')
            if (n != t) f.setText(n, 'UTF-8')
        }
    }
    resDir.eachDirMatch(~/values.*/) { vd ->
        vd.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def n = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')      // <id/> tag (aapt2 only)
                     .replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
                     .replaceAll(/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:)/, '$1$2')  // format= on android: attrs
                     .replaceAll(/(<attr\b[^>]*?name="android:[^"]*")\s+format="[^"]*"/, '$1')
                     .replaceAll(/<dimen\s+name="([^"]+)">\s*(-?[0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')  // fraction-valued <dimen> (aapt2 only)
            if (n != t) f.setText(n, 'UTF-8')
        }
    }
}

def jetifyList = (project.properties['android.jetify'] ?: '').split(/\s+/).findAll { it } as Set
def jetifier = null
def jetify = { File aarIn, File aarOut ->
    if (jetifier == null) {
        def config = com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig()
        // (config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures, dataBindingVersion)
        // (Groovy resolves "Processor.Companion" to the nested class, not the static field: fetch the field)
        def companion = com.android.tools.build.jetifier.processor.Processor.getField('Companion').get(null)
        jetifier = companion.createProcessor3(config, false, false, true, false, false, null)
    }
    def fm = new com.android.tools.build.jetifier.processor.FileMapping(aarIn, aarOut)
    jetifier.transform2([fm] as Set, true, false)   // (files, copyUnmodifiedLibsAlso, skipLibsWithAndroidXReferences)
    if (!aarOut.exists()) throw new IllegalStateException("jetifier produced nothing for ${aarIn}")
}


def lines = []
def libSymbols = [:]   // AAR package -> lines of its R.txt
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def aarFile = a.file
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
    def stamp = new File(dir, '.unpacked-from')
    if (!stamp.exists() || stamp.text != aarFile.absolutePath) {
        dir.deleteDir(); dir.mkdirs()
        def src = aarFile
        if ((a.groupId + ":" + a.artifactId) in jetifyList) {   // (a GString would never match a String in a Set)
            src = new File(aarRoot, "jetified/${aarFile.name}"); src.parentFile.mkdirs(); src.delete()
            jetify(aarFile, src)
            log.info("android.groovy: jetified ${a}")
        }
        unzip(src, dir)
        if (new File(dir, 'res').isDirectory()) normalizeRes(new File(dir, 'res'))
        def libs = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []
        if (libs) {                                   // classes.jar + libs/*.jar -> one directory
            def cdir = new File(dir, 'all-classes'); cdir.mkdirs()
            ([new File(dir, 'classes.jar')] + libs).findAll { it.exists() }.each { unzip(it, cdir) }
        }
        stamp.text = aarFile.absolutePath
    }
    def cdir = new File(dir, 'all-classes')
    def classes = cdir.exists() ? cdir : new File(dir, 'classes.jar')
    if (!classes.exists()) { classes = new File(dir, 'empty-classes'); classes.mkdirs() }
    a.file = classes
    a.artifactHandler = handler
    def manifest = new File(dir, 'AndroidManifest.xml')
    def pkg = (manifest.text =~ /package\s*=\s*"([^"]+)"/)[0][1]
    if (a.scope != 'test') lines << "${pkg}\t${dir.absolutePath}\t${a.groupId}:${a.artifactId}:${a.version}"
    if (a.scope != 'test' && new File(dir, 'R.txt').exists()) libSymbols.computeIfAbsent(pkg) { new LinkedHashSet() }.addAll(new File(dir, 'R.txt').readLines())
}
new File(aarRoot, 'aars.tsv').text = lines.join('\n') + '\n'
log.info("android.groovy: ${lines.size()} AARs (non-test) unpacked under ${aarRoot}")

def pb = new ProcessBuilder('bash', new File(project.basedir, 'src/build/aapt.sh').absolutePath,
        project.basedir.absolutePath, target.absolutePath, project.properties['android.package'])
pb.inheritIO()
def rc = pb.start().waitFor()
if (rc != 0) throw new IllegalStateException("aapt.sh failed with exit code ${rc}")

// library R classes: each AAR's own symbols, with the ids aapt gave them in the app's R.txt
def appIds = [:]
new File(target, 'android/R.txt').eachLine { l ->
    def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m) appIds["${m[0][2]} ${m[0][3]}".toString()] = [m[0][1], m[0][4]]
}
def excluded = (project.properties['android.r.exclude'] ?: '').split(/\s+/) as Set
libSymbols.each { pkg, syms ->
    if (pkg == project.properties['android.package'] || pkg in excluded) return
    def byType = new TreeMap()
    syms.each { l ->
        def m = l =~ /^int(?:\[\])? (\w+) (\w+) /
        if (!m) return
        def key = "${m[0][1]} ${m[0][2]}".toString()
        if (appIds[key]) byType.computeIfAbsent(m[0][1]) { new TreeMap() }[m[0][2]] = appIds[key]
    }
    def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    byType.each { type, names ->
        sb << "  public static final class ${type} {\n"
        names.each { name, v -> sb << "    public static final ${v[0]} ${name} = ${v[1]};\n" }
        sb << "  }\n"
    }
    def out = new File(target, "generated-sources/r/${pkg.replace('.', '/')}/R.java")
    out.parentFile.mkdirs()
    out.text = sb << "}\n"
}

project.addCompileSourceRoot(new File(target, 'generated-sources/r').absolutePath)
def res = new Resource(); res.directory = new File(target, 'generated-test-resources/android').absolutePath
project.addTestResource(res)
