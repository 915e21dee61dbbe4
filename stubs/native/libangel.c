/*
 * Stand-in for the app's native library "angel" (libangel.so), which no registry serves.
 * It holds the JNI methods of the classes that load "angel":
 *  - the camera CGI paths of Camera, RequestCameraTask and LiveViewAAO (as shared/camera-api.md
 *    reads them: /config.cgi key=value lists, image, video, motion, PTZ and snapshot CGIs);
 *  - the LAN camera search of AddCameraActivity and V6/V7AddCameraActivity: the stand-in knows
 *    no search protocol, so every search finds no camera (an empty camera list);
 *  - EntryManager's app signature check: it always reports a mismatch, and no key is kept;
 *  - G.711 A-law and u-law (G711Codec), encoded and decoded for real;
 *  - G726Codec: a plain stand-in, a small adaptive (IMA-style) ADPCM coder at the same rates
 *    (32 kbit/s = 4 bits, 24 kbit/s = 3 bits per 8 kHz sample); it decodes its own output but
 *    is not bit-compatible with ITU G.726;
 *  - the media player (player): a plain stand-in that opens no stream: it reports that no
 *    stream was found and hands out no frames.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>

/* ---------- helpers ---------- */

static jstring new_string(JNIEnv *env, const char *s)
{
    return (*env)->NewStringUTF(env, s);
}

/* ---------- CGI paths: Camera, RequestCameraTask, LiveViewAAO ---------- */

JNIEXPORT jstring JNICALL Java_a_m_angel_android_Camera_getMotionCGI(JNIEnv *env, jclass cls)
{
    return new_string(env, "/motion.cgi");
}

JNIEXPORT jstring JNICALL Java_a_m_angel_android_Camera_getRtspAmp(JNIEnv *env, jclass cls, jint port)
{
    char buf[64];
    snprintf(buf, sizeof(buf), "&rtspport=%d", (int) port);
    return new_string(env, buf);
}

/* the stream name (e.g. vga) is appended */
JNIEXPORT jstring JNICALL Java_a_m_angel_android_Camera_getVideoCGI(JNIEnv *env, jclass cls)
{
    return new_string(env, "/video.cgi?resolution=");
}

/* brand check: the stand-in knows no brand, so none passes */
JNIEXPORT jboolean JNICALL Java_a_m_angel_android_Camera_checkBrand(JNIEnv *env, jclass cls, jstring brand)
{
    return JNI_FALSE;
}

/* ?move=...&speed=... is appended */
JNIEXPORT jstring JNICALL Java_a_m_angel_android_Camera_getPtzCGI(JNIEnv *env, jclass cls)
{
    return new_string(env, "/ptz.cgi");
}

JNIEXPORT jstring JNICALL Java_a_m_angel_android_Camera_getSnapshotCGI(JNIEnv *env, jclass cls)
{
    return new_string(env, "/snapshot.cgi");
}

JNIEXPORT jstring JNICALL Java_a_m_angel_android_Camera_getValidateCameraCGI(JNIEnv *env, jclass cls)
{
    return new_string(env, "/config.cgi");
}

/* the resolution name (qqvga, vga, ...) is appended */
JNIEXPORT jstring JNICALL Java_a_m_angel_android_httptask_RequestCameraTask_getRequestImageCGI(JNIEnv *env, jclass cls)
{
    return new_string(env, "/image.cgi?resolution=");
}

JNIEXPORT jstring JNICALL Java_a_m_angel_android_httptask_RequestCameraTask_getRequestSysPropsCGI(JNIEnv *env, jclass cls)
{
    return new_string(env, "/config.cgi?action=list");
}

JNIEXPORT jstring JNICALL Java_a_m_angel_android_httptask_RequestCameraTask_getGetAudioSettingsCGI(JNIEnv *env, jclass cls)
{
    return new_string(env, "/config.cgi?action=list&group=Audio.A0.Enabled,AudioSource.A0.InputGain,AudioSource.A0.OutputGain");
}

JNIEXPORT jstring JNICALL Java_a_m_angel_android_httptask_RequestCameraTask_getGetImageSettingsCGI(JNIEnv *env, jclass cls)
{
    return new_string(env, "/config.cgi?action=list&group=ImageSource.I0.Sensor,ImageSource.I0.DayNight.ICR,Properties.IR.Mode");
}

/* after rtsp://host:port; model 1 (NVR) gets the channel number appended, others "vga&audio=0" */
JNIEXPORT jstring JNICALL Java_a_m_angel_android_LiveViewAAO_getRtspURL(JNIEnv *env, jclass cls, jint modelCode)
{
    if (modelCode == 1)
        return new_string(env, "/live/ch");
    return new_string(env, "/live.sdp?resolution=");
}

/* ---------- LAN camera search ---------- */

static const char *EMPTY_SEARCH = "<CameraList></CameraList>";

JNIEXPORT jstring JNICALL Java_a_m_panotube_android_AddCameraActivity_getSearchCamDid(JNIEnv *env, jclass cls)
{
    return new_string(env, EMPTY_SEARCH);
}

/* the list of cameras found with this DIPS id (null only when the search itself fails) */
JNIEXPORT jstring JNICALL Java_a_m_panotube_android_AddCameraActivity_getSearchCamDid1(JNIEnv *env, jclass cls, jstring dips)
{
    return new_string(env, EMPTY_SEARCH);
}

JNIEXPORT jstring JNICALL Java_a_m_panotube_android_V6AddCameraActivity_searchPnpCamera(JNIEnv *env, jclass cls)
{
    return new_string(env, EMPTY_SEARCH);
}

JNIEXPORT jstring JNICALL Java_a_m_panotube_android_V7AddCameraActivity_searchPnpCamera(JNIEnv *env, jclass cls)
{
    return new_string(env, EMPTY_SEARCH);
}

/* ---------- app signature (EntryManager) ---------- */

static pthread_mutex_t sig_lock = PTHREAD_MUTEX_INITIALIZER;
static int sig_given = 0;

/* the app's signature is taken note of; no key is made from it */
JNIEXPORT void JNICALL Java_a_m_angel_android_EntryManager_setAppSignature(JNIEnv *env, jclass cls, jstring sig)
{
    pthread_mutex_lock(&sig_lock);
    sig_given = (sig != NULL);
    pthread_mutex_unlock(&sig_lock);
}

/* 0 would mean the signature matches: the stand-in always reports a mismatch (-1) */
JNIEXPORT jint JNICALL Java_a_m_angel_android_EntryManager_checkAppSignature(JNIEnv *env, jclass cls, jstring expected)
{
    return -1;
}

/* ---------- G.711 (G711Codec): type 0 = A-law, 1 = u-law; 16-bit little-endian PCM ---------- */

#define MAX_CODECS 64

static pthread_mutex_t codec_lock = PTHREAD_MUTEX_INITIALIZER;

static unsigned char linear_to_alaw(int pcm)
{
    int mask, seg, aval;
    if (pcm >= 0) {
        mask = 0xD5;
    } else {
        mask = 0x55;
        pcm = -pcm - 1;
    }
    if (pcm > 32767)
        pcm = 32767;
    pcm >>= 3; /* 13-bit magnitude */
    if (pcm < 32) {
        aval = pcm >> 1;
    } else {
        seg = 1;
        while (seg < 7 && (pcm >> seg) >= 32)
            seg++;
        aval = (seg << 4) | ((pcm >> seg) & 0x0F);
    }
    return (unsigned char) (aval ^ mask);
}

static int alaw_to_linear(unsigned char a)
{
    int t, seg;
    a ^= 0x55;
    t = (a & 0x0F) << 4;
    seg = (a & 0x70) >> 4;
    if (seg == 0)
        t += 8;
    else if (seg == 1)
        t += 0x108;
    else
        t = (t + 0x108) << (seg - 1);
    return (a & 0x80) ? t : -t;
}

#define ULAW_BIAS 0x84
#define ULAW_CLIP 32635

static unsigned char linear_to_ulaw(int pcm)
{
    int sign = 0, exponent, mantissa;
    if (pcm < 0) {
        pcm = -pcm;
        sign = 0x80;
    }
    if (pcm > ULAW_CLIP)
        pcm = ULAW_CLIP;
    pcm += ULAW_BIAS;
    exponent = 7;
    while (exponent > 0 && !(pcm & (0x4000 >> (7 - exponent))))
        exponent--;
    mantissa = (pcm >> (exponent + 3)) & 0x0F;
    return (unsigned char) ~(sign | (exponent << 4) | mantissa);
}

static int ulaw_to_linear(unsigned char u)
{
    int t;
    u = ~u;
    t = ((u & 0x0F) << 3) + ULAW_BIAS;
    t <<= (u & 0x70) >> 4;
    return (u & 0x80) ? (ULAW_BIAS - t) : (t - ULAW_BIAS);
}

static int g711_types[MAX_CODECS]; /* 0 free, else type + 1 */

JNIEXPORT jint JNICALL Java_a_m_media_audio_G711Codec_create(JNIEnv *env, jclass cls, jint type)
{
    int i, han = -1;
    if (type != 0 && type != 1)
        return -1;
    pthread_mutex_lock(&codec_lock);
    for (i = 1; i < MAX_CODECS; i++) {
        if (g711_types[i] == 0) {
            g711_types[i] = type + 1;
            han = i;
            break;
        }
    }
    pthread_mutex_unlock(&codec_lock);
    return han;
}

static int g711_type(jint han)
{
    if (han <= 0 || han >= MAX_CODECS)
        return -1;
    return g711_types[han] - 1;
}

/* size bytes of PCM in, size / 2 bytes out; returns the count written */
JNIEXPORT jint JNICALL Java_a_m_media_audio_G711Codec_encode(JNIEnv *env, jclass cls, jint han, jbyteArray pcm, jint size, jbyteArray out)
{
    int type = g711_type(han), n, i;
    jbyte *in, *o;
    jsize in_len, out_len;
    if (type < 0 || pcm == NULL || out == NULL)
        return -1;
    in_len = (*env)->GetArrayLength(env, pcm);
    out_len = (*env)->GetArrayLength(env, out);
    if (size > in_len)
        size = in_len;
    n = size / 2;
    if (n > out_len)
        n = out_len;
    in = (*env)->GetByteArrayElements(env, pcm, NULL);
    o = (*env)->GetByteArrayElements(env, out, NULL);
    for (i = 0; i < n; i++) {
        int s = (short) ((in[2 * i] & 0xFF) | (in[2 * i + 1] << 8));
        o[i] = (jbyte) (type == 0 ? linear_to_alaw(s) : linear_to_ulaw(s));
    }
    (*env)->ReleaseByteArrayElements(env, pcm, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, o, 0);
    return n;
}

/* size bytes of G.711 from the direct buffer in, 2 * size bytes of PCM out; returns the PCM count */
JNIEXPORT jint JNICALL Java_a_m_media_audio_G711Codec_decode(JNIEnv *env, jclass cls, jint han, jobject in, jint size, jbyteArray pcm)
{
    int type = g711_type(han), n, i;
    unsigned char *src;
    jbyte *o;
    jlong cap;
    jsize out_len;
    if (type < 0 || in == NULL || pcm == NULL)
        return -1;
    src = (unsigned char *) (*env)->GetDirectBufferAddress(env, in);
    cap = (*env)->GetDirectBufferCapacity(env, in);
    if (src == NULL || cap < 0)
        return -1;
    if (size > cap)
        size = (jint) cap;
    out_len = (*env)->GetArrayLength(env, pcm);
    n = size;
    if (2 * n > out_len)
        n = out_len / 2;
    o = (*env)->GetByteArrayElements(env, pcm, NULL);
    for (i = 0; i < n; i++) {
        int s = (type == 0) ? alaw_to_linear(src[i]) : ulaw_to_linear(src[i]);
        o[2 * i] = (jbyte) (s & 0xFF);
        o[2 * i + 1] = (jbyte) ((s >> 8) & 0xFF);
    }
    (*env)->ReleaseByteArrayElements(env, pcm, o, 0);
    return 2 * n;
}

JNIEXPORT jint JNICALL Java_a_m_media_audio_G711Codec_release(JNIEnv *env, jclass cls, jint han)
{
    if (g711_type(han) < 0)
        return -1;
    pthread_mutex_lock(&codec_lock);
    g711_types[han] = 0;
    pthread_mutex_unlock(&codec_lock);
    return 0;
}

/* ---------- G726Codec stand-in: IMA-style ADPCM, 4 bits (32000) or 3 bits (24000) ---------- */

static const int step_table[89] = {
    7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
    50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230,
    253, 279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963,
    1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327,
    3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442,
    11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794,
    32767
};
static const int adjust4[8] = { -1, -1, -1, -1, 2, 4, 6, 8 };
static const int adjust3[4] = { -1, -1, 2, 4 };

typedef struct {
    int used;
    int bits;      /* 4 or 3 */
    int enc_pred, enc_index;
    int dec_pred, dec_index;
} adpcm_state;

static adpcm_state g726_states[MAX_CODECS];

static adpcm_state *g726_get(jint han)
{
    if (han <= 0 || han >= MAX_CODECS || !g726_states[han].used)
        return NULL;
    return &g726_states[han];
}

static int clamp16(int v)
{
    return v > 32767 ? 32767 : (v < -32768 ? -32768 : v);
}

/* one sample: returns the code (sign bit on top) and moves the predictor as the decoder will */
static int adpcm_encode_sample(int bits, int *pred, int *index, int sample)
{
    int maxq = (1 << (bits - 1)) - 1;
    int scale = (bits == 4) ? 4 : 2;
    int step = step_table[*index];
    int diff = sample - *pred, sign = 0, q, recon;
    if (diff < 0) {
        sign = 1;
        diff = -diff;
    }
    q = diff * scale / step;
    if (q > maxq)
        q = maxq;
    recon = (2 * q + 1) * step / (2 * scale);
    *pred = clamp16(sign ? *pred - recon : *pred + recon);
    *index += (bits == 4) ? adjust4[q] : adjust3[q];
    if (*index < 0)
        *index = 0;
    if (*index > 88)
        *index = 88;
    return (sign << (bits - 1)) | q;
}

static int adpcm_decode_sample(int bits, int *pred, int *index, int code)
{
    int scale = (bits == 4) ? 4 : 2;
    int q = code & ((1 << (bits - 1)) - 1);
    int sign = (code >> (bits - 1)) & 1;
    int step = step_table[*index];
    int recon = (2 * q + 1) * step / (2 * scale);
    *pred = clamp16(sign ? *pred - recon : *pred + recon);
    *index += (bits == 4) ? adjust4[q] : adjust3[q];
    if (*index < 0)
        *index = 0;
    if (*index > 88)
        *index = 88;
    return *pred;
}

JNIEXPORT jint JNICALL Java_a_m_media_audio_G726Codec_create(JNIEnv *env, jclass cls, jint type)
{
    int i, han = -1, bits;
    if (type == 32000)
        bits = 4;
    else if (type == 24000)
        bits = 3;
    else
        return -1;
    pthread_mutex_lock(&codec_lock);
    for (i = 1; i < MAX_CODECS; i++) {
        if (!g726_states[i].used) {
            memset(&g726_states[i], 0, sizeof(adpcm_state));
            g726_states[i].used = 1;
            g726_states[i].bits = bits;
            han = i;
            break;
        }
    }
    pthread_mutex_unlock(&codec_lock);
    return han;
}

/* size bytes of PCM in; codes packed LSB first; returns the bytes written */
JNIEXPORT jint JNICALL Java_a_m_media_audio_G726Codec_encode(JNIEnv *env, jclass cls, jint han, jbyteArray pcm, jint size, jbyteArray out)
{
    adpcm_state *st = g726_get(han);
    jbyte *in, *o;
    jsize in_len, out_len;
    int samples, i, bitpos = 0;
    if (st == NULL || pcm == NULL || out == NULL)
        return -1;
    in_len = (*env)->GetArrayLength(env, pcm);
    out_len = (*env)->GetArrayLength(env, out);
    if (size > in_len)
        size = in_len;
    samples = size / 2;
    if ((samples * st->bits + 7) / 8 > out_len)
        samples = out_len * 8 / st->bits;
    in = (*env)->GetByteArrayElements(env, pcm, NULL);
    o = (*env)->GetByteArrayElements(env, out, NULL);
    memset(o, 0, (samples * st->bits + 7) / 8);
    for (i = 0; i < samples; i++) {
        int s = (short) ((in[2 * i] & 0xFF) | (in[2 * i + 1] << 8));
        int code = adpcm_encode_sample(st->bits, &st->enc_pred, &st->enc_index, s);
        int b;
        for (b = 0; b < st->bits; b++, bitpos++) {
            if (code & (1 << b))
                o[bitpos >> 3] |= (jbyte) (1 << (bitpos & 7));
        }
    }
    (*env)->ReleaseByteArrayElements(env, pcm, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, o, 0);
    return (bitpos + 7) / 8;
}

/* size bytes of codes from the direct buffer in; returns the PCM bytes written */
JNIEXPORT jint JNICALL Java_a_m_media_audio_G726Codec_decode(JNIEnv *env, jclass cls, jint han, jobject in, jint size, jbyteArray pcm)
{
    adpcm_state *st = g726_get(han);
    unsigned char *src;
    jbyte *o;
    jlong cap;
    jsize out_len;
    int samples, i, bitpos = 0;
    if (st == NULL || in == NULL || pcm == NULL)
        return -1;
    src = (unsigned char *) (*env)->GetDirectBufferAddress(env, in);
    cap = (*env)->GetDirectBufferCapacity(env, in);
    if (src == NULL || cap < 0)
        return -1;
    if (size > cap)
        size = (jint) cap;
    out_len = (*env)->GetArrayLength(env, pcm);
    samples = size * 8 / st->bits;
    if (2 * samples > out_len)
        samples = out_len / 2;
    o = (*env)->GetByteArrayElements(env, pcm, NULL);
    for (i = 0; i < samples; i++) {
        int code = 0, b, s;
        for (b = 0; b < st->bits; b++, bitpos++) {
            if (src[bitpos >> 3] & (1 << (bitpos & 7)))
                code |= 1 << b;
        }
        s = adpcm_decode_sample(st->bits, &st->dec_pred, &st->dec_index, code);
        o[2 * i] = (jbyte) (s & 0xFF);
        o[2 * i + 1] = (jbyte) ((s >> 8) & 0xFF);
    }
    (*env)->ReleaseByteArrayElements(env, pcm, o, 0);
    return 2 * samples;
}

JNIEXPORT jint JNICALL Java_a_m_media_audio_G726Codec_release(JNIEnv *env, jclass cls, jint han)
{
    if (g726_get(han) == NULL)
        return -1;
    pthread_mutex_lock(&codec_lock);
    g726_states[han].used = 0;
    pthread_mutex_unlock(&codec_lock);
    return 0;
}

/* ---------- player stand-in: opens no stream ---------- */

#define MAX_PLAYERS 32
#define NO_STREAM "failed: no stream (stand-in player)"

typedef struct {
    int used;
    int started;
    int http_port;
    char *url, *username, *password;
} player_state;

static player_state players[MAX_PLAYERS];
static pthread_mutex_t player_lock = PTHREAD_MUTEX_INITIALIZER;

static player_state *player_get(jint han)
{
    if (han <= 0 || han >= MAX_PLAYERS || !players[han].used)
        return NULL;
    return &players[han];
}

static int player_set_string(JNIEnv *env, jint han, jstring value, int which)
{
    player_state *p;
    const char *s;
    char *copy = NULL;
    if (value != NULL) {
        s = (*env)->GetStringUTFChars(env, value, NULL);
        if (s == NULL)
            return -1;
        copy = strdup(s);
        (*env)->ReleaseStringUTFChars(env, value, s);
    }
    pthread_mutex_lock(&player_lock);
    p = player_get(han);
    if (p == NULL) {
        pthread_mutex_unlock(&player_lock);
        free(copy);
        return -1;
    }
    if (which == 0) {
        free(p->url);
        p->url = copy;
    } else if (which == 1) {
        free(p->username);
        p->username = copy;
    } else {
        free(p->password);
        p->password = copy;
    }
    pthread_mutex_unlock(&player_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_a_m_media_player_player_newInstance(JNIEnv *env, jclass cls)
{
    int i, han = -1;
    pthread_mutex_lock(&player_lock);
    for (i = 1; i < MAX_PLAYERS; i++) {
        if (!players[i].used) {
            memset(&players[i], 0, sizeof(player_state));
            players[i].used = 1;
            players[i].http_port = 80;
            han = i;
            break;
        }
    }
    pthread_mutex_unlock(&player_lock);
    return han;
}

JNIEXPORT jint JNICALL Java_a_m_media_player_player_setURL(JNIEnv *env, jclass cls, jint han, jstring url)
{
    return player_set_string(env, han, url, 0);
}

JNIEXPORT jint JNICALL Java_a_m_media_player_player_setUsername(JNIEnv *env, jclass cls, jint han, jstring username)
{
    return player_set_string(env, han, username, 1);
}

JNIEXPORT jint JNICALL Java_a_m_media_player_player_setPassword(JNIEnv *env, jclass cls, jint han, jstring password)
{
    return player_set_string(env, han, password, 2);
}

JNIEXPORT jint JNICALL Java_a_m_media_player_player_setHttpPort(JNIEnv *env, jclass cls, jint han, jint port)
{
    int r = -1;
    pthread_mutex_lock(&player_lock);
    if (player_get(han) != NULL) {
        players[han].http_port = port;
        r = 0;
    }
    pthread_mutex_unlock(&player_lock);
    return r;
}

/* no stream: no sound frame is ever ready (0) */
JNIEXPORT jint JNICALL Java_a_m_media_player_player_getAFrameReady(JNIEnv *env, jclass cls, jint han)
{
    return player_get(han) == NULL ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_a_m_media_player_player_getAFrame(JNIEnv *env, jclass cls, jint han, jobject data)
{
    return player_get(han) == NULL ? -1 : 0;
}

JNIEXPORT jlong JNICALL Java_a_m_media_player_player_getDecPTS(JNIEnv *env, jclass cls, jint han)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_a_m_media_player_player_getVFrame(JNIEnv *env, jclass cls, jint han, jobject data)
{
    return player_get(han) == NULL ? -1 : 0;
}

JNIEXPORT jstring JNICALL Java_a_m_media_player_player_getVideoCodecName(JNIEnv *env, jclass cls, jint han)
{
    player_state *p = player_get(han);
    if (p == NULL || !p->started)
        return new_string(env, "");
    return new_string(env, NO_STREAM);
}

JNIEXPORT jstring JNICALL Java_a_m_media_player_player_getSpropParamSets(JNIEnv *env, jclass cls, jint han)
{
    return new_string(env, "");
}

JNIEXPORT jstring JNICALL Java_a_m_media_player_player_getAudioCodecName(JNIEnv *env, jclass cls, jint han)
{
    player_state *p = player_get(han);
    if (p == NULL || !p->started)
        return new_string(env, "");
    return new_string(env, NO_STREAM);
}

/* a url must be set; the stand-in then finds no stream there */
JNIEXPORT jint JNICALL Java_a_m_media_player_player_startup(JNIEnv *env, jclass cls, jint han)
{
    int r = -1;
    pthread_mutex_lock(&player_lock);
    if (player_get(han) != NULL && players[han].url != NULL) {
        players[han].started = 1;
        r = 0;
    }
    pthread_mutex_unlock(&player_lock);
    return r;
}

JNIEXPORT jint JNICALL Java_a_m_media_player_player_endup(JNIEnv *env, jclass cls, jint han)
{
    int r = -1;
    pthread_mutex_lock(&player_lock);
    if (player_get(han) != NULL) {
        players[han].started = 0;
        r = 0;
    }
    pthread_mutex_unlock(&player_lock);
    return r;
}

JNIEXPORT jint JNICALL Java_a_m_media_player_player_release(JNIEnv *env, jclass cls, jint han)
{
    int r = -1;
    pthread_mutex_lock(&player_lock);
    if (player_get(han) != NULL) {
        free(players[han].url);
        free(players[han].username);
        free(players[han].password);
        memset(&players[han], 0, sizeof(player_state));
        r = 0;
    }
    pthread_mutex_unlock(&player_lock);
    return r;
}
