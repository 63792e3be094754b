// Build step (gmavenplus, generate-sources): Maven cannot take androidx transitively, as their poms
// often omit <type>aar</type> and pin exact versions. This walks the closure of ${androidx.roots}
// with Maven's own resolver (the highest version wins; a pom's dependencyManagement counts as a
// minimum), unpacks every class jar into target/classes, then packs the app's res with every
// AAR's res through Debian's aapt into target/resources.ap_ and the libraries' R classes.
import java.util.zip.ZipFile
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest

def system = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories
def target = new File(project.build.directory)
def classes = new File(project.build.outputDirectory)
def aarDir = new File(target, 'aar')
def skipped = ['org.jetbrains.kotlin', 'junit']
def newer = { String old, String candidate -> old == null || new ComparableVersion(candidate) > new ComparableVersion(old) }
def resolve = { String g, String a, String ext, String v ->
    system.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(g, a, ext, v), repos, null)).artifact.file
}

def roots = project.properties['androidx.roots'].trim().split(/\s+/) as List
def stamp = new File(target, 'androidx.stamp')
if (!stamp.exists() || stamp.text != roots.join('\n')) {
    def chosen = [:]
    def minimum = [:]
    def queue = new ArrayDeque<String>(roots)
    while (queue) {
        def (g, a, v) = queue.poll().split(':') as List
        def ga = "$g:$a".toString()
        if (skipped.contains(g)) continue
        if (minimum[ga] != null && newer(v, minimum[ga])) v = minimum[ga]
        if (!newer(chosen[ga], v)) continue
        chosen[ga] = v
        def descriptor = system.readArtifactDescriptor(repoSession,
            new ArtifactDescriptorRequest(new DefaultArtifact(g, a, 'pom', v), repos, null))
        descriptor.managedDependencies.each { d ->
            def key = "${d.artifact.groupId}:${d.artifact.artifactId}".toString()
            if (newer(minimum[key], d.artifact.version)) {
                minimum[key] = d.artifact.version
                if (chosen[key] != null && newer(chosen[key], d.artifact.version)) queue << "$key:${d.artifact.version}".toString()
            }
        }
        descriptor.dependencies.findAll { !it.optional && it.scope in ['compile', 'runtime', ''] }.each { d ->
            def version = d.artifact.version.replaceAll(/[\[\]()]/, '').split(',')[0]
            queue << "${d.artifact.groupId}:${d.artifact.artifactId}:$version".toString()
        }
    }
    def unpack = { ZipFile zip, File into ->
        zip.entries().findAll { !it.directory && (it.name.endsWith('.class') && !it.name.endsWith('module-info.class') || it.name.startsWith('META-INF/') && it.name.endsWith('.kotlin_module') || it.name.startsWith('META-INF/services/')) }.each { e ->
            def out = new File(into, e.name)
            out.parentFile.mkdirs()
            // Service files of several jars add up.
            if (e.name.startsWith('META-INF/services/') && out.exists()) out.append('\n' + zip.getInputStream(e).text)
            else out.bytes = zip.getInputStream(e).bytes
        }
    }
    aarDir.deleteDir()
    chosen.each { ga, v ->
        def (g, a) = ga.split(':') as List
        def packaging = (resolve(g, a, 'pom', v).text =~ /<packaging>(\w+)<\/packaging>/).with { it.find() ? it.group(1) : 'jar' }
        if (packaging == 'pom') return
        def file = resolve(g, a, packaging == 'aar' ? 'aar' : 'jar', v)
        log.info("androidx: $ga:$v ($packaging)")
        if (packaging != 'aar') {
            new ZipFile(file).withCloseable { unpack(it, classes) }
            return
        }
        def lib = new File(aarDir, "$g.$a")
        new ZipFile(file).withCloseable { aar ->
            aar.entries().findAll { !it.directory }.each { e ->
                if (e.name == 'classes.jar' || e.name ==~ /libs\/.*\.jar/) {
                    def jar = File.createTempFile('classes', '.jar')
                    jar.bytes = aar.getInputStream(e).bytes
                    new ZipFile(jar).withCloseable { unpack(it, classes) }
                    jar.delete()
                } else if (e.name.startsWith('res/') || e.name in ['AndroidManifest.xml', 'R.txt']) {
                    def out = new File(lib, e.name)
                    out.parentFile.mkdirs()
                    def text = aar.getInputStream(e).bytes
                    // aapt1 knows neither <id name=...> in values nor the newer android:lStar attribute.
                    if (e.name ==~ /res\/values[^\/]*\/.*\.xml/) {
                        text = new String(text, 'UTF-8').replace('<id name=', '<item type="id" name=')
                            .replace('<attr name="android:lStar"/>', '').getBytes('UTF-8')
                    }
                    out.bytes = text
                }
            }
        }
    }
    stamp.text = roots.join('\n')
}

def libs = (aarDir.listFiles() ?: []).findAll { new File(it, 'res').exists() || new File(it, 'R.txt').size() > 0 }.sort()
def packages = libs.findAll { new File(it, 'R.txt').size() > 0 }
    .collect { (new File(it, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1] }.unique()
def generated = new File(target, 'generated-sources/aapt')
generated.deleteDir()
generated.mkdirs()
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
    '-M', "${project.basedir}/src/main/AndroidManifest.xml", '-S', "${project.basedir}/src/main/res"]
libs.findAll { new File(it, 'res').exists() }.each { command += ['-S', "$it/res"] }
command += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-F', "$target/resources.ap_",
    '-J', generated.path, '--extra-packages', packages.join(':')]
def process = command.collect { it.toString() }.execute()
def output = new StringBuffer()
process.consumeProcessOutput(output, output)
if (process.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$output")
// The app's own R is the committed R.java, pinned by res/values/public.xml.
new File(generated, 'ar/com/torbenix/jic360/R.java').delete()
project.addCompileSourceRoot(generated.path)
