"""Prepares the Android build for Maven (generate-sources).

- unpacks each AAR that Maven copied to target/aar-files, puts its classes.jar into target/classes
  and mends its resources where Debian's aapt 1 (API 29 framework) can't read them;
- runs aapt on src/main/res with every AAR's res, writing R for the app and for each other package
  (aapt 1 knows no navigation resources: res/navigation/*.xml are compiled as xml resources and R
  gets a navigation class with their ids, which is all NavInflater needs);
- copies src/main/java and stubs/ to target/app-src, leaving out the files that pom.xml lists
  (argv[1], one glob a line, relative to src/main/java, # for comments);
- writes Robolectric's test_config.properties.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

T = 'target'
AAR, GEN, SRC, RES = f'{T}/aar', f'{T}/generated-sources/r', f'{T}/app-src', f'{T}/res'
APP_PACKAGES = ['com.aldatra.core', 'com.aldatra.remoteconfig', 'com.aldatra.ads', 'com.aldatra.magicnumbergame']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_aars():
    os.makedirs(f'{T}/classes', exist_ok=True)
    for f in sorted(glob.glob(f'{T}/aar-files/*.aar')):
        d = f'{AAR}/{os.path.basename(f)[:-4]}'
        if os.path.isdir(d):
            continue
        with zipfile.ZipFile(f) as z:
            z.extractall(d)
        for r in glob.glob(f'{d}/res/*-v3[0-9]*'):
            shutil.rmtree(r)
        if os.path.exists(f'{d}/classes.jar'):
            with zipfile.ZipFile(f'{d}/classes.jar') as z:
                z.extractall(f'{T}/classes')
        mend_resources(d)


def mend_resources(d):
    """What aapt 1 against the API 29 framework refuses: macros, <id name/>, redeclared android:
    attrs with a format, duplicate attrs in a styleable, forward @id/ in layouts, android:lStar."""
    files = glob.glob(f'{d}/res/*/*.xml')
    macros = {}
    for f in files:
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f).read(), re.S):
            macros[m.group(1)] = m.group(2).strip()
    for f in files:
        s = o = open(f).read()
        if '/layout' in f:
            s = re.sub(r'"@id/', '"@+id/', s)
        s = re.sub(r'<macro name="[^"]+">.*?</macro>\s*', '', s, flags=re.S)
        for _ in range(5):
            s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
        s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', s)
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'\s*android:lStar="[^"]*"', '', s)
        s = re.sub(r'<attr name="android:lStar"\s*/>\s*', '', s)
        s = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe_attrs, s, flags=re.S)
        if s != o:
            open(f, 'w').write(s)


def dedupe_attrs(m):
    seen, out = set(), []
    for line in m.group(0).split('\n'):
        a = re.search(r'<attr name="([^"]+)"', line)
        if a and a.group(1) in seen and line.strip().endswith('/>'):
            continue
        if a:
            seen.add(a.group(1))
        out.append(line)
    return '\n'.join(out)


def run_aapt():
    res, pkgs = [], list(APP_PACKAGES)
    for d in sorted(glob.glob(f'{AAR}/*')):
        if os.path.isdir(f'{d}/res'):
            res += ['-S', f'{d}/res']
        m = re.search(r'package="([^"]+)"', open(f'{d}/AndroidManifest.xml').read())
        if m and m.group(1) not in pkgs:
            pkgs.append(m.group(1))
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    shutil.rmtree(RES, ignore_errors=True)
    shutil.copytree('src/main/res', RES, ignore=shutil.ignore_patterns('navigation'))
    navs = sorted(glob.glob('src/main/res/navigation/*.xml'))
    for f in navs:
        os.makedirs(f'{RES}/xml', exist_ok=True)
        shutil.copy2(f, f'{RES}/xml/')
    subprocess.run(['aapt', 'package', '-f', '-m', '-M', 'src/main/AndroidManifest.xml', '-S', RES, *res,
                    '--auto-add-overlay', '-I', FRAMEWORK, '-F', f'{T}/resources.ap_', '-J', GEN,
                    '--extra-packages', ':'.join(pkgs)], check=True)
    names = [os.path.basename(f)[:-4] for f in navs]
    for f in glob.glob(f'{GEN}/**/R.java', recursive=True) if names else []:
        s = open(f).read()
        xml = s.split('public static final class xml {')[1]
        ids = ''.join(f'        public static final int {n}={re.search(rf"int {n}=(0x[0-9a-f]+);", xml).group(1)};\n'
                      for n in names)
        open(f, 'w').write(s.rstrip()[:-1] + f'    public static final class navigation {{\n{ids}    }}\n}}\n')
    # androidx.core reads ColorStateListItem_android_lStar, which the API 29 framework lacks: its
    # own lStar attribute (the one it falls back to) stands in for it.
    for f in glob.glob(f'{GEN}/**/R.java', recursive=True):
        s = open(f).read()
        m = re.search(r'public static final int ColorStateListItem_lStar = (\d+);', s)
        if m:
            open(f, 'w').write(s.replace(m.group(0), m.group(0) + f' public static final int ColorStateListItem_android_lStar = {m.group(1)};'))


def copy_sources(excluded):
    shutil.rmtree(SRC, ignore_errors=True)
    for root in ['src/main/java', 'stubs']:
        for dirpath, _, names in os.walk(root):
            for n in names:
                rel = os.path.relpath(os.path.join(dirpath, n), root)
                if root == 'src/main/java' and any(fnmatch.fnmatch(rel, p) for p in excluded):
                    continue
                os.makedirs(os.path.join(SRC, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(dirpath, n), os.path.join(SRC, rel))


def write_test_config():
    os.makedirs(f'{T}/test-classes/com/android/tools', exist_ok=True)
    with open(f'{T}/test-classes/com/android/tools/test_config.properties', 'w') as f:
        f.write(f'android_resource_apk={os.path.abspath(T)}/resources.ap_\n'
                f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
                'android_custom_package=de.dralelia.game2048\n')


if __name__ == '__main__':
    unpack_aars()
    run_aapt()
    copy_sources([p.strip() for p in sys.argv[1].splitlines() if p.strip() and not p.strip().startswith('#')])
    write_test_config()
