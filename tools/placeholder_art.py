#!/usr/bin/env python3
"""Draws the placeholder art in src/main/res/mipmap-xhdpi with ImageMagick (Debian's imagemagick,
font DejaVu Sans Bold): one solid shape each with a short word. A control's "_h" (on) picture is
the same shape in a light tint with dark text, its normal picture a dark tint with white text.
Also writes the short tones in src/main/res/raw (16-bit mono WAV, which SoundPool loads).
Run from the project's root: python3 tools/placeholder_art.py [name ...]"""
import math, os, struct, subprocess, sys, wave

FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'
OUT = 'src/main/res/mipmap-xhdpi'

# name: (shape, width, height, colour, word); shape is circle, round (rounded square), pill or rect
ART = {}


def add(name, shape, size, colour, word, text='white'):
    width, height = size if isinstance(size, tuple) else (size, size)
    ART[name] = (shape, width, height, colour, word, text)


def control(name, dark, light, word, shape='circle', size=96):
    """A control with an off picture (name) and an on picture (name_h)."""
    add(name, shape, size, dark, word)
    add(name + '_h', shape, size, light, word, '#202020')


# control panels: round buttons on the video
add('con_return', 'circle', 96, '#455A64', 'BACK')
control('con_photo', '#00695C', '#80CBC4', 'PHOTO')
control('con_video', '#B71C1C', '#FF8A80', 'REC')
control('con_media', '#4527A0', '#B39DDB', 'ALBUM')
control('con_speed_30', '#2E7D32', '#A5D6A7', '30%')
control('con_speed_60', '#F57F17', '#FFF176', '60%')
control('con_speed_100', '#BF360C', '#FFAB91', '100%')
control('con_altitude_hold', '#1565C0', '#90CAF9', 'ALT')
control('con_gravity_control', '#6A1B9A', '#CE93D8', 'TILT')
add('con_off', 'circle', 96, '#616161', 'OFF')
add('con_on', 'circle', 96, '#00C853', 'ON', '#202020')
control('con_extra_settings', '#37474F', '#B0BEC5', 'MORE')
control('con_change_camera', '#00838F', '#80DEEA', 'CAM')
control('con_detect_object', '#AD1457', '#F48FB1', 'DETECT')
control('con_track_object', '#283593', '#9FA8DA', 'FOLLOW')
control('con_sd_photo', '#558B2F', '#C5E1A5', 'CARD\nPHOTO')
control('con_sd_video', '#EF6C00', '#FFCC80', 'CARD\nVIDEO')
control('con_rotate_screen', '#0277BD', '#81D4FA', 'TURN')
control('con_3d', '#4E342E', '#BCAAA4', 'VR')
control('con_flat', '#3E2723', '#D7CCC8', 'FLAT')
control('con_headless', '#1B5E20', '#B9F6CA', 'HEAD\nLESS')
control('con_gyroscope_calibrate', '#004D40', '#A7FFEB', 'CALIB')
control('con_light', '#827717', '#F4FF81', 'LIGHT')
control('con_takeoff', '#0D47A1', '#82B1FF', 'UP')
control('con_landon', '#1A237E', '#8C9EFF', 'DOWN')
control('con_emergency_stop', '#D50000', '#FF9E80', 'STOP')
control('con_roll', '#880E4F', '#FF80AB', 'ROLL')
control('con_track', '#33691E', '#CCFF90', 'PATH')
control('con_voice', '#311B92', '#B388FF', 'VOICE')
add('con_enlarge', 'circle', 72, '#546E7A', 'ZOOM+')
add('con_shrink', 'circle', 72, '#78909C', 'ZOOM-')
add('previewer_video_recording', 'circle', 48, '#F44336', 'REC')
add('btn_progressbar', 'ring', 96, '#FFB300', '')

# control panels: bottom bar, zoom steps, battery
add('btn_takepic', 'round', 96, '#00897B', 'PHOTO')
add('btn_video', 'round', 96, '#E53935', 'VIDEO')
add('btn_albun', 'round', 96, '#5E35B1', 'ALBUM')
add('btn_left_ear', 'round', 96, '#1E88E5', 'LEFT')
add('btn_right_ear', 'round', 96, '#FB8C00', 'RIGHT')
add('btn_magnification1', 'circle', 72, '#43A047', '1x')
add('btn_magnification2', 'circle', 72, '#7CB342', '1.5x')
add('btn_magnification3', 'circle', 72, '#C0CA33', '2x')
add('btn_charging_state', 'round', (48, 48), '#FDD835', 'CHG', '#202020')
for level, colour in zip(range(1, 6), ['#D32F2F', '#F57C00', '#FBC02D', '#9CCC65', '#43A047']):
    add('btn_battery_level_%d' % level, 'rect', (96, 48), colour, '%d%%' % (level * 20), '#202020')

# home screen, its menu and the Wi-Fi dialog
control('home_help', '#0288D1', '#81D4FA', 'HELP')
control('home_settings', '#546E7A', '#CFD8DC', 'SET')
control('home_play', '#2E7D32', '#B9F6CA', 'PLAY', size=144)
control('home_link', '#6D4C41', '#D7CCC8', 'WEB')
add('btn_more', 'round', 72, '#37474F', 'MENU')
add('btn_connect_wifi', 'pill', (240, 72), '#F57C00', 'CONNECT WI-FI')
add('btn_play', 'pill', (240, 72), '#43A047', 'START')
add('btn_select_language', 'circle', 72, '#00897B', 'LANG')
add('btn_instruction', 'circle', 72, '#3949AB', 'GUIDE')
add('btn_faq', 'circle', 72, '#8E24AA', 'FAQ')
add('btn_about_us', 'circle', 72, '#6D4C41', 'INFO')
add('btn_dialog_cancel', 'circle', 64, '#757575', 'X')
add('btn_dialog_open_device', 'round', 96, '#43A047', 'POWER')
add('btn_dialog_open_set', 'round', 96, '#546E7A', 'SET')
add('btn_dialog_connect_wifi', 'round', 96, '#1E88E5', 'WI-FI')
add('right', 'circle', 48, '#BDBDBD', '>', '#202020')

# album
add('photo_library', 'round', 160, '#00897B', 'PHOTOS')
add('video_library', 'round', 160, '#E53935', 'VIDEOS')
add('card_photo_library', 'round', 160, '#558B2F', 'CARD\nPHOTOS')
add('card_video_library', 'round', 160, '#EF6C00', 'CARD\nVIDEOS')
add('media_select', 'round', 72, '#1565C0', 'SELECT')
add('media_cancel', 'round', 72, '#757575', 'DONE')
add('media_selectall', 'round', 72, '#3949AB', 'ALL')
add('media_download', 'round', 72, '#2E7D32', 'SAVE')
add('media_delete', 'round', 72, '#C62828', 'DELETE')
add('media_downloaded', 'circle', 48, '#43A047', 'OK')
add('media_selected_small_off', 'circle', 48, '#9E9E9E', '')
add('media_selected_small_on', 'circle', 48, '#1E88E5', 'ON')
add('placeholder_photo', 'rect', (128, 96), '#90A4AE', 'PHOTO', '#202020')
add('placeholder_video', 'rect', (128, 96), '#A1887F', 'VIDEO', '#202020')
add('save_to_album', 'round', 72, '#00897B', 'SAVE')

# settings and help
add('switch_enable', 'pill', (96, 48), '#43A047', 'ON')
add('switch_disable', 'pill', (96, 48), '#9E9E9E', 'OFF', '#202020')
add('help_page_0', 'rect', (240, 320), '#1E88E5', 'HELP 1\n\nSwitch on\nthe device\nand join\nits Wi-Fi')
add('help_page_1', 'rect', (240, 320), '#43A047', 'HELP 2\n\nOpen the app\nand tap\nSTART')


def draw(name):
    shape, width, height, colour, word, text = ART[name]
    figure = {
        'circle': 'circle %d,%d %d,2' % (width // 2, height // 2, width // 2),
        'round': 'roundrectangle 2,2 %d,%d 16,16' % (width - 3, height - 3),
        'pill': 'roundrectangle 1,1 %d,%d %d,%d' % (width - 2, height - 2, height // 2, height // 2),
        'rect': 'rectangle 0,0 %d,%d' % (width - 1, height - 1),
        'ring': 'circle %d,%d %d,8' % (width // 2, height // 2, width // 2),
    }[shape]
    lines = word.split('\n')
    longest = max(len(line) for line in lines) or 1
    usable = width * (0.74 if shape == 'circle' else 0.86)
    size = min(height * 0.75 / len(lines), usable / (0.74 * longest), 30 if width < 200 else 36)
    command = ['convert', '-size', '%dx%d' % (width, height), 'xc:none']
    if shape == 'ring':
        command += ['-stroke', colour, '-strokewidth', '12', '-fill', 'none']
    else:
        command += ['-fill', colour]
    command += ['-draw', figure, '-stroke', 'none']
    if shape == 'ring':
        # a spinner: one quarter of the ring cut away
        command += ['(', '-size', '%dx%d' % (width // 2, height // 2), 'xc:black', ')', '-geometry',
                    '+%d+0' % (width // 2), '-compose', 'DstOut', '-composite']
    if word:
        command += ['-font', FONT, '-pointsize', '%.1f' % size, '-fill', text, '-gravity', 'center',
                    '-interline-spacing', '-2', '-annotate', '+0+0', word]
    command += ['-colors', '64', '-strip', os.path.join(OUT, name + '.png')]
    subprocess.run(command, check=True)


# raw sounds: (frequency in Hz, seconds)
TONES = {'shutter': (2000, 0.08), 'picture_time': (1000, 0.1), 'record_start': (880, 0.15),
         'record_stop': (660, 0.15), 'record_fail': (220, 0.3), 'btn_middle': (1200, 0.05),
         'btn_turn': (1500, 0.05)}


def tone(name):
    frequency, seconds = TONES[name]
    rate = 22050
    frames = b''.join(struct.pack('<h', int(12000 * math.sin(2 * math.pi * frequency * i / rate)))
                      for i in range(int(rate * seconds)))
    with wave.open(os.path.join('src/main/res/raw', name + '.wav'), 'wb') as out:
        out.setnchannels(1)
        out.setsampwidth(2)
        out.setframerate(rate)
        out.writeframes(frames)


os.makedirs(OUT, exist_ok=True)
os.makedirs('src/main/res/raw', exist_ok=True)
for name in sys.argv[1:] or sorted(ART) + sorted(TONES):
    if name in TONES:
        tone(name)
    else:
        draw(name)
