#!/usr/bin/env python3
"""Writes the placeholder assets: animation data src/main/assets/actor/<name> (format: the one
FontDataLoader.readFontData reads), its images texture/<name>.png (solid shapes and block-letter
words only) and silent sounds snd/*.mp3. Run from the repository root: python3 tools/gen_assets.py"""
import os, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
# 3x5 block font, one octal digit per row (bit 4 = left column)
FONT = dict(zip('0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ', '75557 26227 71747 71717 55711 74717 74757 71111 75757 75717 '
                '75755 65656 74447 65556 74747 74744 74557 55755 72227 11157 55655 44447 57755 75555 75557 75744 '
                '75571 75655 74717 72222 55557 55552 55775 55255 55222 71247'.split()))


def rgba(c):
    return ((c >> 16) & 255, (c >> 8) & 255, c & 255, (c >> 24) & 255 if c > 0xFFFFFF else 255)


ASSETS = []


class Asset:
    def __init__(self, name):
        self.name, self.mods, self.keys, self.frames, self.fkeys, self.actions = name, [], {}, [], {}, []
        ASSETS.append(self)

    def module(self, key, w, h, pix):
        if key not in self.keys:
            self.keys[key] = len(self.mods)
            self.mods.append((w, h, pix))
        return self.keys[key]

    def rect(self, w, h, c, x=0, y=0):
        """Element list: one solid rectangle w x h whose centre is (x, y) from the anchor."""
        return [(self.module(('r', w, h, c), w, h, lambda i, j: rgba(c)), x - w // 2, y - h // 2)]

    def word(self, text, c, s, x=0, y=0):
        """Element list: text in block letters of scale s centred on (x, y)."""
        els, left = [], x - (len(text) * 4 * s - s) // 2
        for n, ch in enumerate(text):
            if ch == ' ':
                continue
            bits = FONT[ch]
            pix = lambda i, j, b=bits: rgba(c) if i < 3 * s and j < 5 * s and (int(b[j // s]) >> (2 - i // s)) & 1 else (0, 0, 0, 0)
            els.append((self.module(('g', ch, c, s), 4 * s, 6 * s, pix), left + n * 4 * s, y - 5 * s // 2))
        return els

    def frame(self, els):
        key = tuple(els)
        if key not in self.fkeys:
            self.fkeys[key] = len(self.frames)
            self.frames.append(els)
        return self.fkeys[key]

    def action(self, frames, dur=1):
        self.actions.append([(self.frame(f), dur) for f in frames])

    def write(self):
        # shelf packing of the modules into one image, 1 px apart
        pos, x, y, row, W = [], 0, 0, 0, 1024
        for w, h, _ in self.mods:
            if x + w > W:
                x, y, row = 0, y + row + 1, 0
            pos.append((x, y))
            x, row = x + w + 1, max(row, h)
        img_w, img_h = max(p[0] + m[0] for p, m in zip(pos, self.mods)), y + row
        px = [[(0, 0, 0, 0)] * img_w for _ in range(img_h)]
        for (mx, my), (w, h, pix) in zip(pos, self.mods):
            for j in range(h):
                px[my + j][mx:mx + w] = [pix(i, j) for i in range(w)]
        write_png(os.path.join(OUT, 'texture', self.name + '.png'), px)
        s = lambda t: struct.pack('>h', len(t.encode('utf-16-be')) + 2) + b'\xfe\xff' + t.encode('utf-16-be')
        d = b'\x01' + s(self.name + '.png') + b'\x00' + struct.pack('>h', len(self.mods))
        for (mx, my), (w, h, _) in zip(pos, self.mods):
            d += struct.pack('>Bhhhh', 0, mx, my, w, h)
        d += struct.pack('>hhh', 0, 0, 0)  # no groups
        steps = [st for a in self.actions for st in a]
        offs = [0]
        for a in self.actions:
            offs.append(offs[-1] + len(a))
        n = len(self.actions)
        d += struct.pack('>h', n) + bytes(3 * n) + struct.pack('>%dh' % (n + 1), *offs)
        els = [e for f in self.frames for e in f]
        d += struct.pack('>h', len(els)) + b''.join(struct.pack('>bhhhh', 0, *e, 0) for e in els)
        offs = [0]
        for f in self.frames:
            offs.append(offs[-1] + len(f))
        n = len(self.frames)
        d += struct.pack('>h', n) + bytes(len(f) for f in self.frames) + bytes(n) + struct.pack('>%dh' % (n + 1), *offs)
        d += struct.pack('>h', len(steps)) + b''.join(struct.pack('>ibh', f, t, 0) for f, t in steps)
        d += struct.pack('>hhh', 0, 0, 0)  # no rects, no animations
        with open(os.path.join(OUT, 'actor', self.name), 'wb') as f:
            f.write(d)


def write_png(path, px):
    raw = b''.join(b'\x00' + bytes(v for p in row for v in p) for row in px)
    chunk = lambda t, b: struct.pack('>I', len(b)) + t + b + struct.pack('>I', zlib.crc32(t + b) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', len(px[0]), len(px), 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


BLACK, WHITE, GREY, DARK = 0x000000, 0xFFFFFF, 0x808080, 0x303030
# items: magic, blast, mix (shuffle), rot, grow, ore
ITEM = [0xB060E0, 0xE04040, 0x40C0C0, 0xA07040, 0x60C060, 0x80B0FF]
TILE = [0x202020, 0xFFF5C0, 0xFFE680, 0xFFD040, 0xFFB020, 0xFF9010, 0xF07000, 0xD05000,  # 0 hole, 1-7 eggs
        0xC0F0C0, 0x80E080, 0x40C040, 0x208020, 0x80E0FF,  # 8-11 trees, 12 crystal
        0xA0A0A0, 0x606060, 0xC080C0, 0xA060A0, 0xC0A0E0, 0x8060A0]  # 13 corner, 14 sleep, 15-18 rots
CONST = [0xE06060, 0xE0A060, 0xE0E060, 0xA0E060, 0x60E060, 0x60E0A0,
         0x60E0E0, 0x60A0E0, 0x6060E0, 0xA060E0, 0xE060E0, 0xE060A0]


def build():
    a = Asset('tile')  # 28 actions = tile types; number = type
    for t in range(28):
        if t < 19:
            a.action([a.rect(72, 72, TILE[t]) + a.word(str(t), WHITE if t in (0, 7, 11, 14) else BLACK, 4)])
        elif t in (21, 22, 23, 24):  # arrow marker: small square at the edge it points to
            dx, dy = {21: (0, 28), 22: (28, 0), 23: (0, -28), 24: (-28, 0)}[t]
            a.action([a.rect(16, 16, 0xFF2020, dx, dy)])
        elif t == 27:  # cell back
            a.action([a.rect(72, 72, 0x303050)])
        else:
            a.action([a.rect(8, 8, 0xFF00FF)])
    a = Asset('effect')  # 13 actions: 0, 2, 7 looping highlights, the rest one-shot growing squares
    fx = [0xE04040, 0xFF8000, 0x4080FF, 0x40E0E0, 0xA0A0A0, 0x80B0FF, 0x60C060, 0x40FF40, 0xFF80C0,
          0xFFE680, 0x40C040, 0x80E0FF, 0xA060A0]
    for t, c in enumerate(fx):
        if t in (0, 2, 7):
            a.action([a.rect(72, 72, 0x50000000 | c), a.rect(72, 72, 0x90000000 | c)], 5)
        else:
            a.action([a.rect(s, s, 0xA0000000 | c) for s in (24, 48, 72)], 2)
    a = Asset('popup')  # combo label types 12 score, 13 gems, 14 moves, 17 combo
    words = {12: ('SCORE', 0xFFE040), 13: ('GEMS', 0x40E0FF), 14: ('MOVES', 0x60FF60), 17: ('COMBO', 0xFF8020)}
    for t in range(18):
        w, c = words.get(t, ('', GREY))
        a.action([a.word(w, c, 5) if w else a.rect(4, 4, c)])
    a = Asset('digits')  # glyph font {i:digits:N:align}: N 0 small white digits, N 10 big orange digits
    white = [a.word(str(d), WHITE, 3) for d in range(10)]
    orange = [a.word(str(d), 0xFF8020, 6) for d in range(10)]  # frames 10-19
    for n in range(10):
        a.action(white if n == 0 else [white[n]])
    a.action(orange)
    a = Asset('btn')  # 0 button, 1 pressed (2 frames), 2 big button, 3 close, 4 record badge (2 frames)
    a.action([a.rect(120, 50, 0x80C0FF)])
    a.action([a.rect(120, 50, 0x4060A0), a.rect(120, 50, 0x80C0FF)])
    a.action([a.rect(200, 60, 0x80FF80)])
    a.action([a.rect(50, 50, 0xFF8080)])
    a.action([a.rect(200, 60, 0xFFC020), a.rect(200, 60, 0xFFFF80)], 4)
    a = Asset('switch')  # frame 0 on / active (green), 1 off (grey)
    a.action([a.rect(120, 50, 0x60E060), a.rect(120, 50, 0xA0A0A0)])
    a = Asset('lit')  # 0: BUY dim, lit, MAX; 1: GET lit, dim; 2: tab off, on; 3: copy price by copies bought
    b = lambda c, w='', tc=BLACK: a.rect(120, 50, c) + a.word(w, tc, 3)
    a.action([b(0xA0A0A0, 'BUY'), b(0x60E060, 'BUY'), b(0x6070C0, 'MAX', WHITE)])
    a.action([b(0x60E060, 'GET'), b(0xA0A0A0, 'GET')])
    a.action([b(0xA0A0A0), b(0x60E060)])
    a.action([b(0xFFD040, p) for p in ('5000', '10000', '20000')])
    a = Asset('bar')  # moving plain shapes: 0 level progress, 1 revive countdown, 2 loader, 3 list marker, 4 banner
    for w, h, c in ((250, 24, 0x60E060), (150, 20, 0xFF6060), (100, 20, 0x60C0FF), (10, 40, 0xFFD040),
                    (410, 60, 0xE0202040)):
        a.action([a.rect(w, h, c)])
    a = Asset('item')  # actions: magic, blast, mix, rot, grow, ore; frame 0 ready, 1 armed or locked
    for c in ITEM:
        a.action([a.rect(72, 72, c), a.rect(72, 72, 0x909090)])
    a = Asset('energy')  # action 8: worm energy bar, frame k filled k/32
    fill = lambda k: [(a.module(('f', k), 4 * k, 16, lambda i, j: rgba(0xFFD020)), -64, -8)] if k else []
    bar = [a.rect(132, 20, DARK) + fill(k) for k in range(33)]
    for t in range(8):
        a.action([bar[0]])
    a.action(bar)
    a = Asset('board')  # board backdrop, frame = level parity
    a.action([a.rect(450, 450, 0x203060), a.rect(450, 450, 0x302050)])
    a = Asset('achtip')  # achievement tip, frame k = achievement k+1, colour by tier
    tier = [0xC0C0C0, 0x80E080, 0x80C0FF, 0xE0A0FF, 0xFFD040]
    a.action([a.rect(260, 60, tier[k % 5]) + a.word('ACHIEVEMENT', BLACK, 3, 0, -12) + a.word(str(k + 1), BLACK, 3, 0, 14)
              for k in range(175)])
    a = Asset('achrow')  # achievement row, action 8+k = achievement k; frame 0 open, 1 claimed
    for k in range(184):
        n = a.word(str(k - 8), WHITE, 4, -160) if k > 8 else []
        a.action([a.rect(400, 80, 0x305080) + n, a.rect(400, 80, 0x505050) + n])
    a = Asset('uprow')  # upgrade row, action 8+k = upgrade k (colour), frame = step
    for k in range(15):
        c = [0x306040, 0x604030, 0x303070, 0x603060, 0x606030, 0x306060][(k - 9) % 6] if k > 8 else DARK
        w = a.word(['MOVES', 'WORM', 'COMBO', 'ROTS', 'GEMS', 'TILES'][k - 9] if k > 8 else '', WHITE, 4, -60)
        a.action([a.rect(400, 80, c) + w + a.word(str(f), WHITE, 4, -170) for f in range(21)])
    a = Asset('itemrow')  # item shop row, action 14+k = item k of blast, magic, rot, ore, grow, mix; frame 1 locked
    for k in range(21):
        c = [ITEM[1], ITEM[0], ITEM[3], ITEM[5], ITEM[4], ITEM[2]][k - 15] if k > 14 else DARK
        p = a.word(str(300 + 100 * (k - 15)) if k > 14 else '', BLACK, 4, -170)
        p += a.word(['BLAST', 'MAGIC', 'ROT', 'ORE', 'GROW', 'SHUFFLE'][k - 15] if k > 14 else '', BLACK, 4, -60)
        a.action([a.rect(400, 80, c) + p, a.rect(400, 80, 0x505050) + p])
    a = Asset('const')  # constellations: action 0 frame k = picture k+1; action k: 0 collected, 1 not
    pics = [a.rect(100, 100, CONST[k]) + a.word(str(k + 1), BLACK, 6) for k in range(12)]
    a.action(pics)
    for k in range(12):
        a.action([pics[k], a.rect(100, 100, 0x505050) + a.word(str(k + 1), WHITE, 6)])
    a = Asset('stars')  # star rows: action 13+k for constellation k; frame 0 none, f a lit row numbered f
    rows = [a.rect(300, 40, 0x505050)] + [a.rect(300, 40, 0xFFD040) + a.word(str(f), BLACK, 4) for f in range(1, 23)]
    for k in range(26):
        a.action(rows if k > 13 else rows[:1])


if __name__ == '__main__':
    for d in ('actor', 'texture', 'snd'):
        os.makedirs(os.path.join(OUT, d), exist_ok=True)
    build()
    for asset in ASSETS:
        asset.write()
    # silent sound: one MPEG-1 layer III frame, 32 kbit/s, 44.1 kHz, mono, all zero data
    for n in ('m_main achievement_tips btn combo_3_5 combo_6_8 combo_9 upgrade count_score count_score_finish '
              'get_achievement item_1 item_2 item_4 item_5 item_6 item_7 level_up outlier_paopao swip '
              'combine_crystal combine_egg combine_outlier combine_tree').split():
        with open(os.path.join(OUT, 'snd', (n if n == 'm_main' else 's_' + n) + '.mp3'), 'wb') as f:
            f.write(b'\xff\xfb\x10\xc0' + bytes(100))
