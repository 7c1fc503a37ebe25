#!/usr/bin/env python3
"""Makes the placeholder resources under src/main/res.

Every image, pack, data file, text and sound that the client code reads gets a plain file in
res/drawable, and res/values/public.xml pins each name to the id that DrawableIds gives it.
Images are single solid shapes (a few carry a short word in a tiny built-in bitmap font), at the
sizes and frame counts the reading code expects; frame sheets stack frames vertically.

Run from anywhere: python3 tools/make_res.py
Standard library only: PNGs are written with zlib and struct.
"""

import colorsys
import os
import re
import struct
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
MAIN = os.path.normpath(os.path.join(HERE, '..', 'src', 'main'))
RES = os.path.join(MAIN, 'res')
DRAWABLE = os.path.join(RES, 'drawable')
VALUES = os.path.join(RES, 'values')
IDS_JAVA = os.path.join(MAIN, 'java', 'com', 'TeaM', 'Avatar_Cam', 'DrawableIds.java')
PACK_JAVA = os.path.join(MAIN, 'java', 'screen', 'ResourcePack.java')

APP_NAME = 'Avatar Cam'
PROVIDER = '0'
AGENT = 'test'

# ---------------------------------------------------------------------------------------------
# Colours (RGBA)

CLEAR = (0, 0, 0, 0)
WHITE = (255, 255, 255, 255)
BLACK = (0, 0, 0, 255)
GREY = (128, 128, 128, 255)
DARK = (60, 60, 60, 255)
LIGHT = (200, 200, 200, 255)
RED = (220, 40, 40, 255)
GREEN = (40, 170, 60, 255)
BLUE = (40, 90, 210, 255)
YELLOW = (240, 210, 40, 255)
ORANGE = (240, 140, 30, 255)
PURPLE = (150, 60, 190, 255)
CYAN = (40, 190, 210, 255)
PINK = (240, 120, 180, 255)
BROWN = (140, 90, 40, 255)
SHADOW = (0, 0, 0, 110)


def rgb(value, alpha=255):
    """An RGBA tuple from 0xRRGGBB."""
    return ((value >> 16) & 255, (value >> 8) & 255, value & 255, alpha)


def hue(i, n, s=0.65, v=0.9):
    """The i-th of n colours spread round the colour wheel."""
    r, g, b = colorsys.hsv_to_rgb((i % n) / float(n), s, v)
    return (int(r * 255), int(g * 255), int(b * 255), 255)


def darker(c, f=0.55):
    return (int(c[0] * f), int(c[1] * f), int(c[2] * f), c[3])


def text_on(c):
    """Black or white, whichever reads better on colour c."""
    return BLACK if (c[0] * 299 + c[1] * 587 + c[2] * 114) > 140000 else WHITE


# ---------------------------------------------------------------------------------------------
# A tiny 3 x 5 bitmap font

FONT = {
    '0': '111101101101111', '1': '010110010010111', '2': '111001111100111',
    '3': '111001111001111', '4': '101101111001001', '5': '111100111001111',
    '6': '111100111101111', '7': '111001001010010', '8': '111101111101111',
    '9': '111101111001111', 'A': '010101111101101', 'B': '110101110101110',
    'C': '011100100100011', 'D': '110101101101110', 'E': '111100110100111',
    'F': '111100110100100', 'G': '011100101101011', 'H': '101101111101101',
    'I': '111010010010111', 'J': '001001001101010', 'K': '101101110101101',
    'L': '100100100100111', 'M': '101111111101101', 'N': '110101101101101',
    'O': '010101101101010', 'P': '110101110100100', 'Q': '010101101110011',
    'R': '110101110101101', 'S': '011100010001110', 'T': '111010010010010',
    'U': '101101101101111', 'V': '101101101101010', 'W': '101101111111101',
    'X': '101101010101101', 'Y': '101101010010010', 'Z': '111001010100111',
    '-': '000000111000000', '.': '000000000000010', ' ': '000000000000000',
}


def text_width(s, scale=1):
    return (len(s) * 4 - 1) * scale if s else 0


# ---------------------------------------------------------------------------------------------
# Images


class Image(object):
    def __init__(self, w, h, fill=CLEAR):
        self.w = w
        self.h = h
        self.px = [[fill] * w for _ in range(h)]

    def put(self, x, y, c):
        if 0 <= x < self.w and 0 <= y < self.h:
            self.px[y][x] = c

    def rect(self, x, y, w, h, c):
        for yy in range(max(0, y), min(self.h, y + h)):
            row = self.px[yy]
            for xx in range(max(0, x), min(self.w, x + w)):
                row[xx] = c
        return self

    def frame(self, x, y, w, h, c, t=1):
        self.rect(x, y, w, t, c)
        self.rect(x, y + h - t, w, t, c)
        self.rect(x, y, t, h, c)
        self.rect(x + w - t, y, t, h, c)
        return self

    def ellipse(self, x, y, w, h, c):
        """Filled ellipse inside the box x, y, w, h."""
        cx = x + w / 2.0
        cy = y + h / 2.0
        rx = w / 2.0
        ry = h / 2.0
        for yy in range(max(0, y), min(self.h, y + h)):
            for xx in range(max(0, x), min(self.w, x + w)):
                dx = (xx + 0.5 - cx) / rx
                dy = (yy + 0.5 - cy) / ry
                if dx * dx + dy * dy <= 1.0:
                    self.px[yy][xx] = c
        return self

    def polygon(self, pts, c):
        """Filled convex polygon (points in pixel-edge coordinates)."""
        n = len(pts)
        for yy in range(self.h):
            for xx in range(self.w):
                px = xx + 0.5
                py = yy + 0.5
                sign = 0
                inside = True
                for i in range(n):
                    ax, ay = pts[i]
                    bx, by = pts[(i + 1) % n]
                    cross = (bx - ax) * (py - ay) - (by - ay) * (px - ax)
                    if cross != 0:
                        s = 1 if cross > 0 else -1
                        if sign == 0:
                            sign = s
                        elif s != sign:
                            inside = False
                            break
                if inside:
                    self.px[yy][xx] = c
        return self

    def text(self, x, y, s, c, scale=1):
        for k, ch in enumerate(s.upper()):
            bits = FONT.get(ch, FONT[' '])
            for i, b in enumerate(bits):
                if b == '1':
                    gx = x + (k * 4 + i % 3) * scale
                    gy = y + (i // 3) * scale
                    self.rect(gx, gy, scale, scale, c)
        return self

    def text_centred(self, s, c, scale=1, cx=None, cy=None):
        cx = self.w // 2 if cx is None else cx
        cy = self.h // 2 if cy is None else cy
        return self.text(cx - text_width(s, scale) // 2, cy - 5 * scale // 2, s, c, scale)

    def paste(self, other, x, y):
        for yy in range(other.h):
            for xx in range(other.w):
                self.put(x + xx, y + yy, other.px[yy][xx])
        return self


def png_chunk(kind, data):
    return (struct.pack('>I', len(data)) + kind + data
            + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff))


PNG_SIG = b'\x89PNG\r\n\x1a\n'


def png_bytes(img):
    """RGBA PNG, or palette PNG when the image has at most 256 colours."""
    colours = {}
    for row in img.px:
        for c in row:
            if c not in colours:
                colours[c] = len(colours)
                if len(colours) > 256:
                    break
    if len(colours) <= 256:
        order = sorted(colours, key=lambda c: c[3])  # transparent entries first for a short tRNS
        index = dict((c, i) for i, c in enumerate(order))
        raw = b''.join(b'\x00' + bytes(index[c] for c in row) for row in img.px)
        plte = b''.join(bytes(c[:3]) for c in order)
        alphas = [c[3] for c in order]
        while alphas and alphas[-1] == 255:
            alphas.pop()
        out = PNG_SIG + png_chunk(b'IHDR', struct.pack('>IIBBBBB', img.w, img.h, 8, 3, 0, 0, 0))
        out += png_chunk(b'PLTE', plte)
        if alphas:
            out += png_chunk(b'tRNS', bytes(alphas))
    else:
        raw = b''.join(b'\x00' + b''.join(bytes(c) for c in row) for row in img.px)
        out = PNG_SIG + png_chunk(b'IHDR', struct.pack('>IIBBBBB', img.w, img.h, 8, 6, 0, 0, 0))
    out += png_chunk(b'IDAT', zlib.compress(raw, 9))
    out += png_chunk(b'IEND', b'')
    return out


def sheet(w, h, n, draw):
    """n frames of w x h stacked vertically; draw(frame_image, i) paints frame i."""
    img = Image(w, h * n)
    for i in range(n):
        f = Image(w, h)
        draw(f, i)
        img.paste(f, 0, i * h)
    return img


# Shape helpers -------------------------------------------------------------------------------

def solid(w, h, c):
    return Image(w, h).rect(0, 0, w, h, c)


def disc(w, h, c):
    return Image(w, h).ellipse(0, 0, w, h, c)


def labelled(w, h, c, word, scale=1, round_shape=False):
    img = Image(w, h)
    if round_shape:
        img.ellipse(0, 0, w, h, c)
    else:
        img.rect(0, 0, w, h, c)
    if word:
        img.text_centred(word, text_on(c), scale)
    return img


def tri_right(w, h, c):
    return Image(w, h).polygon([(0, 0), (w, h / 2.0), (0, h)], c)


def tri_left(w, h, c):
    return Image(w, h).polygon([(w, 0), (w, h), (0, h / 2.0)], c)


def tri_up(w, h, c):
    return Image(w, h).polygon([(0, h), (w / 2.0, 0), (w, h)], c)


def tri_down(w, h, c):
    return Image(w, h).polygon([(0, 0), (w, 0), (w / 2.0, h)], c)


def numbered_sheet(w, h, n, shape='rect', first=0):
    """n frames, each a shape of its own colour with its frame number on it."""
    def draw(f, i):
        c = hue(i, max(n, 2))
        if shape == 'disc':
            f.ellipse(0, 0, w, h, c)
        else:
            f.rect(0, 0, w, h, c)
        word = str(i + first)
        scale = 2 if text_width(word, 2) <= w - 2 and 10 <= h - 2 else 1
        if text_width(word, scale) <= w and 5 * scale <= h:
            f.text_centred(word, text_on(c), scale)
    return sheet(w, h, n, draw)


def coloured_sheet(w, h, colours, shape='rect'):
    def draw(f, i):
        if shape == 'disc':
            f.ellipse(0, 0, w, h, colours[i])
        else:
            f.rect(0, 0, w, h, colours[i])
    return sheet(w, h, len(colours), draw)


# ---------------------------------------------------------------------------------------------
# Stand-alone images (res/drawable)

CARD_W, CARD_H = 66, 72
# Image j of a suit shows this rank: the code draws rank r of the mirrored order with image r - 2,
# so image 0 is the three and images 11 and 12 are the ace and the two.
CARD_RANKS = ['3', '4', '5', '6', '7', '8', '9', '10', 'J', 'Q', 'K', 'A', '2']
CARD_SUITS = [('cards_bich', 'S', BLACK), ('cards_chuon', 'C', BLACK),
              ('cards_ro', 'D', RED), ('cards_co', 'H', RED)]


def card(rank, suit_letter, colour):
    img = Image(CARD_W, CARD_H).rect(0, 0, CARD_W, CARD_H, WHITE).frame(0, 0, CARD_W, CARD_H, GREY)
    img.text(4, 4, rank, colour, 2)
    img.text(4, 16, suit_letter, colour, 2)
    img.text_centred(rank + suit_letter, colour, 3, CARD_W // 2, CARD_H // 2 + 6)
    return img


def popup_piece(q, size, fill, border, side_h=None, right_pad=0):
    """Nine-slice piece q (0 tl, 1 top, 2 tr, 3 left, 4 right, 5 bl, 6 bottom, 7 br): fill colour
    with a 3 px border on its outer sides."""
    t = 3
    w = size + right_pad if q == 4 else size
    h = side_h if (side_h and q in (3, 4)) else size
    img = Image(w, h)
    x0 = w - size
    img.rect(x0, 0, size, h, fill)
    if q in (0, 1, 2):
        img.rect(x0, 0, size, t, border)
    if q in (5, 6, 7):
        img.rect(x0, h - t, size, t, border)
    if q in (0, 3, 5):
        img.rect(x0, 0, t, h, border)
    if q in (2, 4, 7):
        img.rect(x0 + size - t, 0, t, h, border)
    return img


def textbox_piece(i, fill, border):
    w, h = 10, 30
    img = Image(w, h).rect(0, 0, w, h, fill)
    img.rect(0, 0, w, 2, border).rect(0, h - 2, w, 2, border)
    if i == 0:
        img.rect(0, 0, 2, h, border)
    if i == 2:
        img.rect(w - 2, 0, 2, h, border)
    return img


def button_arrow(c):
    img = Image(28, 28).rect(0, 0, 28, 28, c)
    return img.paste(tri_right(12, 16, text_on(c)), 9, 6)


def standalone_images():
    imgs = {}
    imgs['chat_btn'] = labelled(24, 14, CYAN, 'CHAT')
    imgs['arrow'] = tri_right(20, 20, ORANGE)
    imgs['arrow2'] = tri_left(20, 20, YELLOW)
    imgs['arrow_btn1'] = button_arrow(GREY)
    imgs['arrow_btn2'] = button_arrow(ORANGE)
    imgs['fire_btn1'] = labelled(40, 40, GREY, 'OK', 2, True)
    imgs['fire_btn2'] = labelled(40, 40, ORANGE, 'OK', 2, True)
    imgs['keypad_btn'] = labelled(24, 14, PURPLE, 'PAD')
    imgs['logo'] = solid(120, 60, BLUE)
    imgs['sabay'] = disc(120, 60, GREEN)
    imgs['cmd_bar1'] = solid(40, 16, DARK)
    imgs['cmd_bar2'] = solid(40, 16, BROWN)
    for prefix, letter, colour in CARD_SUITS:
        for j, rank in enumerate(CARD_RANKS):
            imgs[prefix + str(j)] = card(rank, letter, colour)
    imgs['cards_back'] = Image(CARD_W, CARD_H).rect(0, 0, CARD_W, CARD_H, BLUE).frame(
        0, 0, CARD_W, CARD_H, WHITE, 2)
    imgs['cards_border'] = Image(CARD_W, CARD_H).frame(0, 0, CARD_W, CARD_H, YELLOW, 2)
    imgs['cards_border2'] = Image(CARD_W, CARD_H).frame(0, 0, CARD_W, CARD_H, ORANGE, 2)
    # Popup frames: the code fills the inside with 0x7effeb (set 1) and 0x35bba6 (set 2).
    for q in range(8):
        imgs['img_popup_%d' % q] = popup_piece(q, 10, rgb(0x7effeb), rgb(0x1f6f68))
        # Set 2 side pieces are also drawn through a 35 x 17 window from (0, 0), right-aligned for
        # piece 4: 17 tall, and piece 4 35 wide with its 10 px on the right.
        imgs['img_popup2_%d' % q] = popup_piece(q, 10, rgb(0x35bba6), rgb(0x124a40), 17, 25)
    for i in range(3):
        imgs['img_textbox_%d' % i] = textbox_piece(i, WHITE, GREY)
        imgs['img_textbox2_%d' % i] = textbox_piece(i, rgb(0xfff6b0), ORANGE)
    imgs['pet843'] = disc(24, 24, PINK)
    imgs['dauhoathi'] = coloured_sheet(9, 9, [RED, ORANGE, YELLOW, PURPLE], 'disc')
    imgs['icon'] = labelled(48, 48, BLUE, 'AC', 3, True)
    # Named in DrawableIds but not read by the code: small distinct placeholders keep their ids.
    imgs['arial'] = solid(8, 8, LIGHT)
    imgs['black'] = solid(8, 8, BLACK)
    imgs['border'] = Image(8, 8).frame(0, 0, 8, 8, DARK)
    imgs['card'] = solid(8, 10, WHITE)
    imgs['font'] = solid(8, 8, GREY)
    imgs['img_checkbox1'] = Image(12, 12).rect(0, 0, 12, 12, WHITE).frame(0, 0, 12, 12, DARK)
    imgs['img_checkbox2'] = Image(12, 12).rect(0, 0, 12, 12, WHITE).frame(
        0, 0, 12, 12, DARK).rect(3, 3, 6, 6, GREEN)
    imgs['lg2'] = solid(8, 8, CYAN)
    imgs['normal'] = solid(8, 8, WHITE)
    imgs['number'] = solid(8, 8, PURPLE)
    imgs['smallred'] = solid(8, 8, RED)
    imgs['smallyellow'] = solid(8, 8, YELLOW)
    return imgs


# ---------------------------------------------------------------------------------------------
# Packs


def read_pack_key():
    src = open(PACK_JAVA).read()
    m = re.search(r'byte\s*\[\]\s*key\s*=\s*\{([^}]*)\}', src)
    return [int(v) & 255 for v in m.group(1).split(',')]


def mask(data, key):
    return bytes(b ^ key[i % len(key)] for i, b in enumerate(data))


def pack_bytes(entries, key):
    """ResourcePack format: unsigned byte count; per entry a length byte, the masked name and an
    unsigned short size; then all data back to back, masked as one block."""
    assert len(entries) < 256
    out = bytearray([len(entries)])
    for name, data in entries:
        nb = name.encode('ascii')
        assert len(nb) < 128 and len(data) < 65536
        out += bytes([len(nb)]) + mask(nb, key) + struct.pack('>H', len(data))
    out += mask(b''.join(d for _, d in entries), key)
    return bytes(out)


def image_pack(images):
    return [(name + '.png', png_bytes(img)) for name, img in images]


def busy_sheet():
    def draw(f, i):
        f.ellipse(2, 2, 12, 12, LIGHT)
        # the dot walks round the ring, one step per frame
        spots = [(6, 0), (10, 2), (12, 6), (10, 10), (6, 12), (2, 10), (0, 6), (2, 2)]
        x, y = spots[i]
        f.ellipse(x, y, 4, 4, BLUE)
    return sheet(16, 16, 8, draw)


def corners(fill, border):
    """Bubble corners: frames 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left."""
    def draw(f, i):
        ox = 0 if i in (0, 3) else -8
        oy = 0 if i in (0, 1) else -8
        if border:
            f.ellipse(ox, oy, 16, 16, border)
            f.ellipse(ox + 1, oy + 1, 14, 14, fill)
        else:
            f.ellipse(ox, oy, 16, 16, fill)
    return sheet(8, 8, 4, draw)


def effect_pack():
    return [
        ('dauhoathi', coloured_sheet(9, 9, [RED, ORANGE, YELLOW, PURPLE], 'disc')),
        ('cl0', disc(40, 20, WHITE)),
        ('cl1', disc(30, 16, LIGHT)),
        ('k', numbered_sheet(40, 40, 7, 'disc', 1)),
        ('sIc', disc(14, 14, ORANGE)),
        ('b_p', disc(24, 24, YELLOW)),
        ('tp', disc(16, 16, GREEN)),
        ('arF', tri_down(12, 10, RED)),
        ('icon', numbered_sheet(17, 19, 2)),
        ('bar', Image(60, 8).frame(0, 0, 60, 8, DARK)),
        ('cmd', numbered_sheet(24, 24, 8)),
        ('subIcon', disc(30, 30, LIGHT)),
        ('focusIcon', disc(34, 34, YELLOW)),
        ('focus', coloured_sheet(21, 15, [YELLOW, ORANGE], 'disc')),
        ('den', disc(10, 10, YELLOW)),
        ('s0', disc(20, 8, SHADOW)),
        ('busy', busy_sheet()),
        ('arW', tri_right(6, 11, WHITE)),
        ('tb', solid(4, 19, DARK)),
        ('cucphao', disc(12, 12, RED)),
        ('ca', coloured_sheet(14, 14, [CYAN, BLUE], 'disc')),
        ('flD', coloured_sheet(7, 4, [ORANGE, RED])),
        ('hand', tri_down(12, 16, PINK)),
        ('s1', disc(20, 8, rgb(0x3050a0, 120))),
        ('s2', disc(20, 8, SHADOW)),
        ('round', disc(8, 8, WHITE)),
        ('arrowup', tri_up(9, 6, WHITE)),
        ('ar2', tri_right(4, 6, WHITE)),
    ]


CITY_TILES = {0: rgb(0x7cc46a), 1: rgb(0x3f8f3a), 2: rgb(0xb8a88a), 3: rgb(0x4a8fd8), 49: RED}


def city_tile_sheet():
    """One 16 x 16 frame per value that citimap uses; unused frames stay blank."""
    def draw(f, i):
        if i in CITY_TILES:
            f.rect(0, 0, 16, 16, CITY_TILES[i])
    return sheet(16, 16, 50, draw)


def main_pack():
    return [
        ('up', tri_up(13, 11, GREEN)),
        ('ct', city_tile_sheet()),
        ('bpa', disc(16, 16, ORANGE)),
        ('icon_chat', labelled(16, 12, CYAN, '...')),
        ('c', corners(WHITE, None)),
        ('cB', corners(rgb(0xfff1cc), rgb(0xe43a00))),
        ('ar', tri_down(10, 6, WHITE)),
        ('ara', tri_down(10, 6, rgb(0xfff1cc))),
    ]


def home_pack():
    items = []
    for n in list(range(1, 14)):
        c = hue(n, 14)
        items.append((str(n), labelled(36, 36, c, str(n), 2)))
    for n in range(16, 23):
        c = hue(n, 24, 0.4, 0.95)
        items.append((str(n), labelled(28, 12, c, str(n))))
    items.append(('buyLand', labelled(20, 20, YELLOW, 'BUY', 1, True)))
    items.append(('bus', labelled(58, 30, ORANGE, 'BUS', 2)))
    return items


def farm_pack():
    return [
        ('coin', disc(12, 12, YELLOW)),
        ('iB', coloured_sheet(9, 13, [GREEN, RED])),
        ('cut', numbered_sheet(24, 24, 10)),
        ('vp', coloured_sheet(16, 16, [LIGHT, GREEN])),
        ('w', disc(12, 12, BLUE)),
        ('g', disc(12, 12, BROWN)),
        ('wg', coloured_sheet(13, 9, [CYAN, BLUE])),
        ('m', numbered_sheet(27, 17, 4)),
        ('tc', coloured_sheet(13, 13, [GREEN, BROWN], 'disc')),
    ]


def bg_pack():
    items = []
    ground = [rgb(0x4f9a4a), rgb(0x8a7a5a), rgb(0x6a8fb0), rgb(0x9a5a8a)]
    for bg_id in range(4):
        for day in range(2):
            c = ground[bg_id] if day == 0 else darker(ground[bg_id], 0.45)
            items.append(('%d%d' % (bg_id, day), Image(96, 50).ellipse(-24, 8, 144, 84, c)))
    items.append(('0', solid(96, 40, rgb(0xa8dcfa))))
    items.append(('1', solid(96, 40, rgb(0x101040))))
    return items


def diallucky_pack():
    return [
        ('c', disc(24, 24, YELLOW)),
        ('sq', Image(64, 62).ellipse(0, 0, 128, 124, BLUE)),
        ('q', disc(30, 30, WHITE)),
        ('st', numbered_sheet(11, 11, 5, 'disc')),
        ('cb', disc(8, 8, RED)),
    ]


def pieces(size, n=14):
    """Chinese chess pieces: frames 0..6 one side (red), 7..13 the other (dark)."""
    def draw(f, i):
        c = RED if i < 7 else DARK
        f.ellipse(0, 0, size, size, rgb(0xf0dca0))
        f.ellipse(1, 1, size - 2, size - 2, c)
        word = str(i % 7)
        scale = 2 if size >= 20 else 1
        f.text_centred(word, WHITE, scale)
    return sheet(size, size, n, draw)


def img_pack():
    return [
        ('p', Image(22, 22).frame(0, 0, 22, 22, GREEN, 2)),
        ('p1', pieces(22)),
        ('p3', pieces(12)),
        ('s1', solid(8, 8, LIGHT)),
        ('s3', solid(8, 8, GREY)),
    ]


def ongame_pack():
    def table(f, i):
        f.ellipse(4, 4, 40, 40, hue(i, 5, 0.5, 0.8))
        f.text_centred(str(i), BLACK, 2)
    return [
        ('lock', labelled(12, 12, DARK, '')),
        ('wood', solid(64, 24, rgb(0xa0703c))),
        ('play', tri_right(12, 12, GREEN)),
        ('ban0', sheet(48, 48, 5, table)),
        ('ban1', sheet(48, 48, 5, table)),
        ('ready', labelled(16, 10, GREEN, 'OK')),
        ('owner', labelled(16, 10, YELLOW, 'KEY')),
        ('star', disc(10, 10, YELLOW)),
        ('cr0', disc(26, 26, BLACK)),
        ('cr1', disc(26, 26, WHITE)),
        ('crs0', disc(10, 10, BLACK)),
        ('crs1', disc(10, 10, WHITE)),
        ('room', labelled(20, 20, BLUE, 'R')),
        ('stat', coloured_sheet(16, 16, [GREEN, YELLOW, RED], 'disc')),
    ]


# ---------------------------------------------------------------------------------------------
# Level maps (pack "a")

MAP_COLS = 20
GROUND = 10      # flag 48: walkable, no special meaning
EXIT = 127       # flag -1: back to the city map; the player arrives here from the city
DOOR_TO_0 = 118  # flag 0: asks for area 0 (level value 1)
DOOR_TO_1 = 119  # flag 1: asks for area 1 (level value 2)
WATER = 4        # flag 39: blocked, drawn blue
WALL = 44        # flag 39: blocked; the edges, as MapScreen.getTile does not block off the map
FISHING_SPOT = 97  # flag 54: a fishing spot (86); the line goes out over the water at its left


def map_rows(value):
    """Rows that MapScreen.setMode sets for a level value before reading its entry."""
    lvl = value - 1
    if lvl in (21, 9, 25):
        return 7
    if lvl in (10, 19, 57, 58, 59, 62, 63, 64):
        return 11
    if lvl == 17:
        return 6
    if lvl == 18:
        return 10
    if lvl in (60, 61):
        return 5
    return 8


# Level values a job enters (value = area + 1, the area byte coming from message 50): doors 0-8,
# areas 9-19 (the city map's 9, 11, 12, 13, 17 and 21, the exit to 9, the refresh to 10, door
# flags 11-19), the house area 21, the farm 24 (FarmScreen opens entry 25) and its gate 25, and
# the shop and game levels 57-64 that setMode sizes. Value 20 reads entry 11. House levels
# (68 + area) take their tiles from the server, so they have no entry.
LEVEL_VALUES = list(range(1, 20)) + [22, 25, 26] + list(range(58, 66))


# Rows 1 and 2 as walls, for the levels whose job tiles stand in row 2, under the top rows' wall,
# each between walls: the keys stop below the top rows, a path to one tile does not cross another,
# and a player who comes back through one, whom MapScreen places one cell right of it and one row
# below, stands on the ground of row 3.
TOP_WALLS = [(c, r, WALL) for r in (1, 2) for c in range(MAP_COLS)]

# Tiles that the jobs need on a level (a door, a seat, a counter, an entrance): level value ->
# [(col, row, tile byte)]. MapScreen's level load turns each tile byte into its flag.
LEVEL_TILES = {
    # Green Park: a seat (67, flag 35), a food counter (138, flag 36) and the sub-area picker (98,
    # flag 29) on the ground; in row 2 (TOP_WALLS), the exits that ask first (133 flag 9, 151 flag
    # 12), the Jail door (168, flag 17), a door to area 1 (119), the door of clothes shop 1 (117,
    # flag 57), the pet food counter (139, flag 37), the door to area 10 (115, flag 10), which a
    # path along row 3 would cross on the ground, and a server action (147, flag 49) at the right
    # end, where no door stands beside it for a path from it to cross; the recharge counter (116,
    # flag 55) on the ground, off row 3's return points and off row 4, with no door or counter
    # beside it
    12: TOP_WALLS + [(5, 6, 67), (8, 5, 138), (11, 5, 98), (2, 2, 133), (4, 2, 151), (6, 2, 168),
                     (8, 2, 119), (18, 2, 147), (16, 2, 115), (11, 2, 117), (13, 3, 116), (14, 2, 139)],
    # Downtown: the doors of clothes shops 2, 3, 6, 7 and 8 (135, 136, 148, 149, 150: flags 58,
    # 59, 62, 63, 64) in row 2 (TOP_WALLS)
    10: TOP_WALLS + [(4, 2, 135), (6, 2, 136), (8, 2, 148), (12, 2, 149), (14, 2, 150)],
    14: [(c, r, WATER) for c in range(4) for r in range(1, 6)] + [(4, 3, FISHING_SPOT), (4, 5, FISHING_SPOT)],
    # Area 10: the game entrances (69, flags 30-33 in this order) in row 2 (TOP_WALLS)
    11: TOP_WALLS + [(6, 2, 69), (8, 2, 69), (10, 2, 69), (12, 2, 69)],
    61: [(10, 0, 20), (6, 2, 21), (14, 2, 22), (10, 3, 23)],  # table chairs: the slots' places
    62: [(10, 0, 20), (6, 2, 21), (14, 2, 22), (10, 3, 23)],
    # The farm (FarmScreen): four plot blocks (130), left and right of the chickens' ground, the
    # cows' pen (170) and the stretch point (171), the sell points of chicken and cow products
    # (146, 145), the trough (143), the dog house (144), the warehouse (137), the name sign (110)
    # and the way back to the village (128), which replaces the exit. The right plot blocks reach
    # the edge column, where the plots' flag 51 stops the keys, so it stays ground in their rows.
    # The left blocks start in column 2: their first column of plots is worked from column 1 (a
    # tap on plot ground walks to the cell on its left).
    25: [(2, 1, 130), (2, 3, 130), (14, 1, 130), (14, 3, 130), (8, 0, 170), (13, 4, 171),
         (7, 6, 146), (12, 6, 145), (15, 6, 143), (19, 6, 144), (10, 6, 137), (4, 6, 110),
         (1, 7, 128), (18, 7, WALL)] + [(19, r, GROUND) for r in range(1, 5)],
    # The farm village: the own gate (129), the friends' farms (132) and the farm shop (131) in
    # row 2 (TOP_WALLS), in columns whose row 3 is ground on the farm, where the walk to a gate
    # ends after the farm opens. The money transfer's counter (116, flag 55) stands on the ground.
    26: TOP_WALLS + [(10, 2, 129), (12, 2, 132), (8, 2, 131), (3, 4, 116)],
    # Houses Area: the plots of house rows 1-3 (163-165, flags 68-70) in row 2 (TOP_WALLS)
    22: TOP_WALLS + [(3, 2, 163), (7, 2, 164), (11, 2, 165)],
    # Clothes shop 1 (level 57): the counter (65, flag 27) and the way out (151, flag 12).
    58: [(10, 1, 65), (12, 8, 151)],
}
# Clothes shops 2, 3, 6, 7 and 8 (levels 56 + shop) are laid out like shop 1.
for _shop in (2, 3, 6, 7, 8):
    LEVEL_TILES[57 + _shop] = LEVEL_TILES[58]


def level_map(value):
    rows = map_rows(value)
    bottom = (rows - 1) * MAP_COLS
    tiles = [WALL if i < MAP_COLS or i >= bottom or i % MAP_COLS in (0, MAP_COLS - 1) else GROUND
             for i in range(rows * MAP_COLS)]
    tiles[bottom + 1] = EXIT
    tiles[bottom + MAP_COLS - 2] = DOOR_TO_1 if value == 1 else DOOR_TO_0
    for col, row, tile in LEVEL_TILES.get(value, []):
        tiles[row * MAP_COLS + col] = tile
    return bytes(tiles)


def a_pack():
    return [(str(v), level_map(v)) for v in LEVEL_VALUES]


# ---------------------------------------------------------------------------------------------
# City map, tile sheet, texts, sounds

CITY_AREAS = [(3, 4), (12, 3), (20, 5), (5, 11), (17, 12), (4, 19), (15, 19)]


def citimap():
    """24 x 24 tile bytes, row by row: grass (0), trees (1), road (2), water (3) and the seven
    area markers (49)."""
    grid = [[0] * 24 for _ in range(24)]
    for i in range(24):
        grid[8][i] = 2
        grid[16][i] = 2
        grid[i][10] = 2
        grid[0][i] = 1
        grid[23][i] = 3
    for x, y in CITY_AREAS:
        grid[y][x] = 49
    data = bytes(v for row in grid for v in row)
    assert len(data) == 576 and data.count(49) == 7
    return data


def tile_colours(night):
    cols = []
    for tid in range(172):
        blocked = tid < 7 or 44 <= tid <= 55 or tid in (111, 112)
        if tid == GROUND:
            c = rgb(0x8fd07a)
        elif tid == 8:          # the exit tile as drawn
            c = rgb(0xe0a040)
        elif tid == WATER:
            c = rgb(0x3a78d8)
        elif tid in (6, 43):    # door tiles as drawn
            c = rgb(0x8050c0)
        elif blocked:
            c = hue(tid, 23, 0.35, 0.45)
        else:
            c = hue(tid * 7, 172, 0.45, 0.88)
        if night:
            c = (int(c[0] * 0.45), int(c[1] * 0.45), int(c[2] * 0.6), 255)
        cols.append(c)
    return cols


def tile_sheet_parts():
    """A palette PNG 48 x 2064 (2 columns of 86 tiles, ids 0..171), cut before the pixel data:
    h0 and h1 are its head with the day and the night palette, data is the common tail."""
    rows_per_col = 86
    w, h = 48, rows_per_col * 24
    raw = bytearray()
    for y in range(h):
        row = y // 24
        left = row
        right = row + rows_per_col
        raw += b'\x00' + bytes([left] * 24 + [right] * 24)
    head = PNG_SIG + png_chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 3, 0, 0, 0))
    parts = []
    for night in (False, True):
        plte = b''.join(bytes(c[:3]) for c in tile_colours(night))
        parts.append(head + png_chunk(b'PLTE', plte))
    tail = png_chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + png_chunk(b'IEND', b'')
    return parts[0], parts[1], tail


def silent_wav(ms=50, rate=8000):
    n = rate * ms // 1000
    data = b'\x80' * n  # 8-bit unsigned PCM silence
    fmt = struct.pack('<HHIIHH', 1, 1, rate, rate, 1, 8)
    body = b'WAVE' + b'fmt ' + struct.pack('<I', len(fmt)) + fmt + b'data' + struct.pack('<I', n) + data
    return b'RIFF' + struct.pack('<I', len(body)) + body


SOUNDS = ['snd_bg_city', 'snd_farm_chicken', 'snd_farm_cow', 'snd_farm_dog', 'snd_farm_pig']


# ---------------------------------------------------------------------------------------------
# values

def read_ids():
    src = open(IDS_JAVA).read()
    return re.findall(r'public\s+static\s+final\s+int\s+(\w+)\s*=\s*(\d+)\s*;', src)


# Names that are not valid file names (upper case) become aliases of another drawable.
ALIASES = {'loadingIcon': 'icon'}


def write(path, data):
    d = os.path.dirname(path)
    if not os.path.isdir(d):
        os.makedirs(d)
    with open(path, 'wb') as f:
        f.write(data)


def main():
    key = read_pack_key()
    files = {}
    for name, img in standalone_images().items():
        files[name + '.png'] = png_bytes(img)
    packs = {
        'effect': image_pack(effect_pack()),
        'main': image_pack(main_pack()),
        'home': image_pack(home_pack()),
        'farm': image_pack(farm_pack()),
        'bg': image_pack(bg_pack()),
        'diallucky': image_pack(diallucky_pack()),
        'img': image_pack(img_pack()),
        'ongame': image_pack(ongame_pack()),
        'a': a_pack(),
    }
    for name, entries in packs.items():
        files[name] = pack_bytes(entries, key)
    files['citimap'] = citimap()
    files['h0'], files['h1'], files['data'] = tile_sheet_parts()
    files['provider'] = PROVIDER.encode('ascii')
    files['agent'] = AGENT.encode('ascii')
    for s in SOUNDS:
        files[s + '.wav'] = silent_wav()

    made = set(f.split('.')[0] for f in files)
    ids = read_ids()
    for name, _ in ids:
        if name not in made and name not in ALIASES:
            raise SystemExit('no resource made for ' + name)
    for fname, data in sorted(files.items()):
        write(os.path.join(DRAWABLE, fname), data)

    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- Made by tools/make_res.py: each drawable pinned to its DrawableIds value. -->',
             '<resources>']
    for name, value in ids:
        lines.append('    <public type="drawable" name="%s" id="0x%08x"/>' % (name, int(value)))
    lines.append('</resources>')
    write(os.path.join(VALUES, 'public.xml'), ('\n'.join(lines) + '\n').encode('utf-8'))

    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for name, target in sorted(ALIASES.items()):
        lines.append('    <item type="drawable" name="%s">@drawable/%s</item>' % (name, target))
    lines.append('</resources>')
    write(os.path.join(VALUES, 'drawables.xml'), ('\n'.join(lines) + '\n').encode('utf-8'))

    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>',
             '    <string name="app_name">%s</string>' % APP_NAME, '</resources>']
    write(os.path.join(VALUES, 'strings.xml'), ('\n'.join(lines) + '\n').encode('utf-8'))

    total = sum(len(d) for d in files.values())
    print('%d files, %d bytes' % (len(files), total))


if __name__ == '__main__':
    main()
