#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AAR dependencies that Maven copied to target/aar,
puts their classes on the class path (target/classes), and links the app's and the AARs'
resources (the pre-AndroidX support library's classes only) with Debian's aapt into R.java files and the resource APK that Robolectric loads."""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, 'target')
classes = os.path.join(target, 'classes')
unpacked = os.path.join(target, 'aar-unpacked')
framework = '/usr/share/android-framework-res/framework-res.apk'

os.makedirs(classes, exist_ok=True)
res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(target, 'aar', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(unpacked, name)
    with zipfile.ZipFile(aar) as z:
        if not os.path.isdir(out):
            z.extractall(out)
            for jar in ['classes.jar'] + [n for n in z.namelist() if n.startswith('libs/') and n.endswith('.jar')]:
                path = os.path.join(out, jar)
                if os.path.isfile(path):
                    with zipfile.ZipFile(path) as j:
                        for entry in j.namelist():
                            if entry.endswith('.class') and not entry.startswith('META-INF/'):
                                j.extract(entry, classes)
    manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
    res = os.path.join(out, 'res')
    if not os.path.isdir(res) or not os.listdir(res) or name.startswith('support-'):
        continue
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    fixed = os.path.join(unpacked, name + '-res')
    if not os.path.isdir(fixed) or os.path.getmtime(fixed) < os.path.getmtime(__file__):
        shutil.rmtree(fixed, ignore_errors=True)
        for folder in os.listdir(res):
            api = re.search(r'-v(\d+)', folder)
            if api and int(api.group(1)) >= 30:
                continue
            shutil.copytree(os.path.join(res, folder), os.path.join(fixed, folder))
        for xml in glob.glob(os.path.join(fixed, 'values*', '*.xml')):
            text = open(xml, encoding='utf-8').read()
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)
            text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
            open(xml, 'w', encoding='utf-8').write(text)
    res_dirs.append(fixed)

r_dir = os.path.join(target, 'generated-sources', 'r')
os.makedirs(r_dir, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
       '-S', os.path.join(base, 'src/main/res')]
for d in res_dirs:
    cmd += ['-S', d]
cmd += ['-I', framework, '-J', r_dir, '-F', os.path.join(target, 'resources.ap_')]
assets = os.path.join(base, 'src/main/assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
if packages:
    cmd += ['--extra-packages', ':'.join(sorted(set(packages)))]
sys.exit(subprocess.call(cmd))
