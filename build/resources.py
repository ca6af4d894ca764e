#!/usr/bin/env python3
"""Build step (process-resources), run by Maven: usage resources.py <basedir> <build dir> <android-all jar>.

1. Unpacks the AARs that maven-dependency-plugin copied to <build>/aar/{main,test}: classes.jar and libs/*.jar into
   classes/ and test-classes/, res/ into <build>/res/aars/ rewritten for Debian's aapt (Android 10).
2. Packages the app's res with every AAR's res in one `aapt package` into <build>/res/resources.ap_, keeping the ids of
   the committed R.java (a public.xml), and compiles R classes for the library packages whose code reads them
   (fields from aapt's R.txt, only the names that code contains) into classes/.
   aapt 10 wants attr to be type 0x01 while R.java has anim 0x01 and attr 0x04: aapt gets the two swapped and they
   are swapped back in resources.arsc, every compiled XML and the generated R files.
3. Fails when an id aapt gave to a name of R.java differs from the committed one.
"""
import glob, hashlib, io, os, re, shutil, struct, subprocess, sys, zipfile

base, target, android_all = sys.argv[1:4]
RES = os.path.join(target, 'res')
CLASSES = os.path.join(target, 'classes')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
R_JAVA = os.path.join(base, 'src/main/java/com/mirefen/app/R.java')
MANIFEST = os.path.join(base, 'src/main/AndroidManifest.xml')


def read(p):
    with open(p, encoding='utf-8', errors='replace') as f:
        return f.read()


def write(p, s):
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, 'w', encoding='utf-8') as f:
        f.write(s)


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        out = ''.join(l for l in (r.stdout + r.stderr).splitlines(True) if 'ResourceType W' not in l)
        sys.exit('FAILED: %s\n%s' % (' '.join(cmd[:3]), out))
    return r.stdout


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for n in z.namelist():
            if not n.endswith('/'):
                p = os.path.join(dest, n)
                os.makedirs(os.path.dirname(p), exist_ok=True)
                # service registrations of several jars are merged, everything else is written once
                with open(p, 'ab' if n.startswith('META-INF/services/') else 'wb') as f:
                    f.write(z.read(n))


# ---- 1. AARs ----

def fix_res(d, macros):
    """Rewrites aapt2-only constructs of AAR resources into what aapt 10 accepts."""
    for p in glob.glob(d + '/*/*.xml'):
        s = old = read(p)
        s = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', s))
        if '/values' in p:
            s = re.sub(r'<id\b', '<item type="id"', s).replace('</id>', '</item>')
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', s)

            def styleable(m):  # android: attrs in a styleable: no format, each once
                seen = set()

                def attr(a):
                    if a.group(1) in seen:
                        return ''
                    seen.add(a.group(1))
                    return '<attr name="android:%s"/>' % a.group(1)
                return re.sub(r'<attr [^>]*?name="android:(\w+)"[^>]*?/>', attr, m.group(0))
            s = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, s, flags=re.S)
        else:
            s = s.replace('"@id/', '"@+id/')  # forward references to ids
        if s != old:
            write(p, s)


def unpack_aars():
    packages = []  # (res dir, aar) of the app's AARs
    key = hashlib.sha1(' '.join(sorted(glob.glob(target + '/aar/*/*.aar'))).encode()).hexdigest()[:12]
    for kind, dest in (('main', CLASSES), ('test', os.path.join(target, 'test-classes'))):
        stamp = os.path.join(dest, '.aars-' + key)
        os.makedirs(dest, exist_ok=True)
        for aar in sorted(os.listdir(os.path.join(target, 'aar', kind))):
            out = os.path.join(RES, 'aars', aar[:-4])
            new = kind == 'main' and not os.path.exists(out)
            with zipfile.ZipFile(os.path.join(target, 'aar', kind, aar)) as z:
                for n in z.namelist():
                    if not os.path.exists(stamp) and (n == 'classes.jar' or re.match(r'libs/.*\.jar$', n)):
                        unpack_jar(z.read(n), dest)
                    if new and (n == 'AndroidManifest.xml' or n.startswith('res/')) and not n.endswith('/'):
                        z.extract(n, out)
            if kind == 'main':
                packages.append((out + '/res', os.path.join(target, 'aar', kind, aar)))
        open(stamp, 'w').close()
    dirs = [d for d, _ in packages if os.path.isdir(d)]
    stamp = os.path.join(RES, 'aars', '.fixed-' + key)
    if not os.path.exists(stamp):
        macros = {}
        for p in glob.glob(RES + '/aars/*/res/values*/*.xml'):
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', read(p)))
        for _ in range(5):  # macros naming macros
            macros = {k: re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], v) for k, v in macros.items()}
        for d in dirs:
            fix_res(d, macros)
        open(stamp, 'w').close()
    return [aar for _, aar in packages], dirs


# ---- 2. resources ----

def defined(res_dirs):
    """{(type, R name): resource name} of every resource the res dirs define (ids aside)."""
    out = {}
    kinds = {'string-array': 'array', 'integer-array': 'array'}
    for d in res_dirs:
        for p in glob.glob(d + '/*/*'):
            folder = os.path.basename(os.path.dirname(p)).split('-')[0]
            if folder != 'values':
                name = os.path.basename(p).split('.')[0]
                out[(folder, name)] = name
                continue
            for tag, attrs in re.findall(r'<([\w-]+)(\s[^>]*)>', read(p)):
                name = re.search(r'\bname="([^"]+)"', attrs)
                t = re.search(r'\btype="([^"]+)"', attrs) if tag == 'item' else None
                if name and not name.group(1).startswith('android:') and (t or tag not in (
                        'item', 'declare-styleable', 'enum', 'flag', 'public', 'eat-comment')):
                    typ = t.group(1) if t else kinds.get(tag, tag)
                    out[(typ, name.group(1).replace('.', '_'))] = name.group(1)
    return out


def committed_ids():
    """{(type, name): id} of the committed R.java."""
    out, typ = {}, None
    for line in read(R_JAVA).splitlines():
        m = re.search(r'class (\w+) \{', line)
        typ = m.group(1) if m else typ
        m = re.search(r'static (?:final )?int (\w+) = (0x[0-9a-fA-F]+);', line)
        if m and typ != 'styleable':
            out[(typ, m.group(1))] = int(m.group(2), 16)
    return out


def swap(i):
    """anim (0x01) <-> attr (0x04) in an app resource id."""
    return i ^ 0x50000 if i >> 24 == 0x7f and (i >> 16) & 0xff in (1, 4) else i


def swap_text(s):
    return re.sub(r'0x7f0([14])([0-9a-f]{4})', lambda m: '0x%08x' % swap(int(m.group(0), 16)), s)


def stage_app(res_dirs):
    app = os.path.join(RES, 'app')
    shutil.copytree(os.path.join(base, 'src/main/res'), app)
    # aapt 10 has no navigation type: the graph is an xml resource, R.navigation.X an alias of it
    aliases, graphs = '', set()
    for p in glob.glob(app + '/navigation/*.xml'):
        name = os.path.basename(p)[:-4]
        os.makedirs(app + '/xml', exist_ok=True)
        os.rename(p, '%s/xml/navigation_%s.xml' % (app, name))
        graphs.add(('navigation', name))
        aliases += '  <item type="navigation" name="%s">@xml/navigation_%s</item>\n' % (name, name)
    os.rmdir(app + '/navigation') if os.path.isdir(app + '/navigation') else None
    fix_res(app, {})
    have = defined([app] + res_dirs)
    declared_ids = {n for (t, n) in defined([app]) if t == 'id'}
    public = ids = ''
    for (typ, name), i in sorted(committed_ids().items()):
        if typ == 'id':  # ids that layouts create with @+id must be declared to be pinned
            public += '  <public type="id" name="%s" id="0x%08x"/>\n' % (name, i)
            ids += '' if name in declared_ids else '  <item type="id" name="%s"/>\n' % name
        elif (typ, name) in have or (typ, name) in graphs:
            public += '  <public type="%s" name="%s" id="0x%08x"/>\n' % (typ, have.get((typ, name), name), swap(i))
    if ' type="anim"' not in public:  # aapt must see anim as type 0x04 for the swap back
        anim = min(n for t, n in have if t == 'anim')
        public += '  <public type="anim" name="%s" id="0x7f040000"/>\n' % have[('anim', anim)]
    write(app + '/values/zz_build.xml', '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s%s%s</resources>\n'
          % (aliases, ids, public))
    return app


def build_shim(res_dirs):
    """A package 'android' with the framework names newer than API 29 that the resources use, at their real ids."""
    known = set(re.findall(r'spec resource 0x\w+ android:(\w+)/([\w.]+):', run('aapt', 'dump', 'resources', FRAMEWORK)))
    used = set()
    for p in [os.path.join(RES, 'AndroidManifest.xml')] + [f for d in res_dirs for f in glob.glob(d + '/*/*.xml')]:
        s = read(p)
        used.update(('attr', n) for n in re.findall(r'\bandroid:(\w+)\s*=', s))
        used.update(('attr', n) for n in re.findall(r'name="android:(\w+)"', s))
        used.update((t or 'attr', n) for t, n in re.findall(r'[?@]android:(?:(\w+)/)?([\w.]+)', s))
    missing = sorted(used - known)
    real = {}
    types = sorted({t for t, _ in missing})
    if types:
        out = run('javap', '-constants', '-cp', android_all, *['android.R$' + t for t in types])
        for t, body in re.findall(r'class android\.R\$(\w+) \{(.*?)\n\}', out, re.S):
            real.update({(t, n): int(v) for n, v in re.findall(r'int (\w+) = (-?\d+);', body)})
    values = {'attr': '<attr name="%s"/>', 'color': '<color name="%s">#000000</color>', 'style': '<style name="%s"/>',
              'dimen': '<dimen name="%s">0dp</dimen>'}
    body = ''
    for t, n in missing:
        i = real.get((t, n.replace('.', '_')))
        if i is None or t not in values:
            print('resources.py: framework name not found: @android:%s/%s' % (t, n))
            continue
        body += '  %s\n  <public type="%s" name="%s" id="0x%08x"/>\n' % (values[t].replace('%s', n), t, n, i & 0xffffffff)
    shim = os.path.join(RES, 'shim')
    write(shim + '/AndroidManifest.xml', '<manifest package="android"/>\n')
    write(shim + '/res/values/values.xml', '<resources>\n%s</resources>\n' % body)
    run('aapt', 'package', '-f', '-x', '-M', shim + '/AndroidManifest.xml', '-S', shim + '/res', '-F', shim + '.apk')
    return shim + '.apk'


# ---- swapping anim/attr back in the binary outputs ----

def patch_value(b, o):  # Res_value: size, res0, dataType, data; swap references and attribute references
    if b[o + 3] in (1, 2, 7, 8):
        struct.pack_into('<I', b, o + 4, swap(struct.unpack_from('<I', b, o + 4)[0]))


def patch_u32(b, o):
    struct.pack_into('<I', b, o, swap(struct.unpack_from('<I', b, o)[0]))


def patch_arsc(data):
    b = bytearray(data)
    off = struct.unpack_from('<H', b, 2)[0]
    while off < len(b):
        typ, hsz, size = struct.unpack_from('<HHI', b, off)
        if typ == 0x0200 and struct.unpack_from('<I', b, off + 8)[0] == 0x7f:  # the app's package
            pool = off + struct.unpack_from('<I', b, off + 268)[0]  # type names: index = type id - 1
            o = pool + struct.unpack_from('<H', b, pool + 2)[0]
            first, fourth = struct.unpack_from('<I', b, o)[0], struct.unpack_from('<I', b, o + 12)[0]
            struct.pack_into('<I', b, o, fourth)
            struct.pack_into('<I', b, o + 12, first)
            c = off + hsz
            while c < off + size:
                ctyp, chsz, csize = struct.unpack_from('<HHI', b, c)
                if ctyp in (0x0201, 0x0202) and b[c + 8] in (1, 4):
                    b[c + 8] ^= 5
                if ctyp == 0x0201:  # type chunk: entries
                    count, start = struct.unpack_from('<II', b, c + 12)
                    for k in range(count):
                        eo = struct.unpack_from('<I', b, c + chsz + 4 * k)[0]
                        if eo == 0xffffffff:
                            continue
                        e = c + start + eo
                        esize, flags = struct.unpack_from('<HH', b, e)
                        if flags & 1:  # bag: parent, then (attr id, value) pairs
                            patch_u32(b, e + 8)
                            for m in range(struct.unpack_from('<I', b, e + 12)[0]):
                                patch_u32(b, e + esize + 12 * m)
                                patch_value(b, e + esize + 12 * m + 4)
                        else:
                            patch_value(b, e + esize)
                c += csize
        off += size
    return bytes(b)


def patch_xml(data):
    if data[:4] != b'\x03\x00\x08\x00':
        return data
    b = bytearray(data)
    off = 8
    while off < len(b):
        typ, hsz, size = struct.unpack_from('<HHI', b, off)
        if typ == 0x0180:  # attribute resource ids
            for o in range(off + hsz, off + size, 4):
                patch_u32(b, o)
        elif typ == 0x0102:  # start tag: typed attribute values
            ext = off + hsz
            start, asize, count = struct.unpack_from('<HHH', b, ext + 8)
            for k in range(count):
                patch_value(b, ext + start + k * asize + 12)
        elif typ == 0x0104:
            patch_value(b, off + hsz + 4)
        off += size
    return bytes(b)


def library_r(aars, symbols, gen):
    """R classes of the packages that library code reads (R.<type>.<name>), with the fields that code names."""
    words = {}  # R package -> names in the classes that read it
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            jar = zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))) if 'classes.jar' in z.namelist() else None
        for n in jar.namelist() if jar else []:
            code = jar.read(n)
            for pkg in set(re.findall(rb'L?([\w/]+)/R\$\w+;?', code)) - {b'android'}:
                words.setdefault(pkg.decode().replace('/', '.'), set()).update(re.findall(rb'\w+', code))
    sources = []
    for pkg, found in words.items():
        found = {w.decode() for w in found} | {w[1:].decode() for w in found}  # a length byte may run into a name
        fields = {}
        for kind, typ, name, value in symbols:
            if name in found:
                fields.setdefault(typ, []).append('    public static %s %s = %s;\n' % (kind, name, swap_text(value)))
        sources.append(os.path.join(gen, pkg.replace('.', '/'), 'R.java'))
        write(sources[-1], 'package %s;\n\npublic final class R {\n%s}\n' % (pkg, ''.join(
            '  public static final class %s {\n%s  }\n' % (t, ''.join(f)) for t, f in sorted(fields.items()))))
    return sources


def package():
    aars, aar_dirs = unpack_aars()
    inputs = hashlib.sha256(' '.join(aar_dirs).encode())
    for p in sorted([R_JAVA, MANIFEST, __file__] + glob.glob(base + '/src/main/res/**', recursive=True) +
                    glob.glob(base + '/src/main/assets/**', recursive=True)):
        inputs.update(p.encode() + (open(p, 'rb').read() if os.path.isfile(p) else b''))
    stamp = os.path.join(CLASSES, '.resources-' + inputs.hexdigest()[:16])
    if os.path.exists(stamp):
        return
    for d in ('app', 'gen', 'shim'):
        shutil.rmtree(os.path.join(RES, d), ignore_errors=True)
    shutil.copy(MANIFEST, os.path.join(RES, 'AndroidManifest.xml'))
    app = stage_app(aar_dirs)
    shim = build_shim([app] + aar_dirs)
    gen = os.path.join(RES, 'gen')
    cmd = ['aapt', 'package', '-f', '--no-crunch', '--auto-add-overlay', '-M', os.path.join(RES, 'AndroidManifest.xml'),
           '-I', shim, '-I', FRAMEWORK, '-S', app] + [a for d in aar_dirs for a in ('-S', d)]
    if os.path.isdir(base + '/src/main/assets'):
        cmd += ['-A', base + '/src/main/assets']
    os.makedirs(gen)
    run(*cmd, '-J', gen, '--output-text-symbols', gen, '-F', os.path.join(RES, 'aapt.ap_'))
    with zipfile.ZipFile(os.path.join(RES, 'aapt.ap_')) as zin, \
            zipfile.ZipFile(os.path.join(RES, 'resources.ap_'), 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info)
            data = patch_arsc(data) if info.filename == 'resources.arsc' else \
                patch_xml(data) if info.filename.endswith('.xml') else data
            zout.writestr(info, data)
    # the app's R is the committed one: compare ids; the libraries get R classes made from aapt's symbols
    symbols = re.findall(r'^(int(?:\[\])?) (\w+) (\w+) (.*)$', read(os.path.join(gen, 'R.txt')), re.M)
    made = {(t, n): swap(int(v, 16)) for k, t, n, v in symbols if k == 'int' and t != 'styleable'}
    committed = committed_ids()
    wrong = ['  R.%s.%s: committed 0x%08x, aapt 0x%08x' % (t, n, i, made[(t, n)])
             for (t, n), i in sorted(committed.items()) if (t, n) in made and made[(t, n)] != i]
    absent = ['R.%s.%s' % k for k in sorted(committed) if k not in made]
    if absent:
        print('resources.py: %d names of R.java have no resource: %s' % (len(absent), ' '.join(absent)))
    if wrong:
        sys.exit('resources.py: aapt ids differ from the committed R.java:\n' + '\n'.join(wrong))
    run('javac', '-nowarn', '-d', CLASSES, *library_r(aars, symbols, gen))
    for old in glob.glob(CLASSES + '/.resources-*'):
        os.remove(old)
    open(stamp, 'w').close()


package()
