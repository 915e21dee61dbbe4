/*
 * Stand-in for the app's native library "medialib" (libmedialib.so: an FFmpeg-based media
 * library), which no registry serves. It holds the JNI methods of the classes that load
 * "medialib":
 *  - FFMpegJni.startup: there is no FFmpeg to start; it counts the start-ups and succeeds;
 *  - AacCodec: a plain stand-in decoder. It checks each frame's ADTS header (8 kHz - 96 kHz, mono
 *    or stereo) and gives one AAC frame's worth of PCM (1024 samples per channel, 16-bit) of
 *    silence: it carries no AAC decoder, so no sound comes out.
 * MP4Writer declares natives too but loads no library; they are not here.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int startups = 0;

JNIEXPORT jint JNICALL Java_a_m_media_ffmpeg_FFMpegJni_startup(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    startups++;
    pthread_mutex_unlock(&lock);
    return 0;
}

#define MAX_DECODERS 64

typedef struct {
    int used;
    int frames;    /* frames decoded */
} aac_decoder;

static aac_decoder decoders[MAX_DECODERS];

JNIEXPORT jlong JNICALL Java_a_m_media_audio_AacCodec_create(JNIEnv *env, jclass cls)
{
    int i;
    jlong han = 0;
    pthread_mutex_lock(&lock);
    for (i = 1; i < MAX_DECODERS; i++) {
        if (!decoders[i].used) {
            decoders[i].used = 1;
            decoders[i].frames = 0;
            han = i;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return han;
}

/* the PCM bytes of the frame (silence), or -1 when the frame has no valid ADTS header */
JNIEXPORT jint JNICALL Java_a_m_media_audio_AacCodec_decode(JNIEnv *env, jclass cls, jlong han, jobject in, jint size, jbyteArray pcm)
{
    const unsigned char *src;
    jlong cap;
    int channels, freq_index, frame_length, out_bytes;
    jsize out_len;
    jbyte *o;

    if (han <= 0 || han >= MAX_DECODERS || !decoders[han].used || in == NULL || pcm == NULL)
        return -1;
    src = (const unsigned char *) (*env)->GetDirectBufferAddress(env, in);
    cap = (*env)->GetDirectBufferCapacity(env, in);
    if (src == NULL || size < 7 || size > cap)
        return -1;
    /* ADTS: 12-bit sync word, then profile, sampling index, channel configuration, frame length */
    if (src[0] != 0xFF || (src[1] & 0xF0) != 0xF0)
        return -1;
    freq_index = (src[2] >> 2) & 0x0F;
    channels = ((src[2] & 0x01) << 2) | ((src[3] >> 6) & 0x03);
    frame_length = ((src[3] & 0x03) << 11) | (src[4] << 3) | ((src[5] >> 5) & 0x07);
    if (freq_index > 11 || channels < 1 || channels > 2 || frame_length < 7 || frame_length > size)
        return -1;

    out_bytes = 1024 * channels * 2;
    out_len = (*env)->GetArrayLength(env, pcm);
    if (out_bytes > out_len)
        out_bytes = out_len;
    o = (*env)->GetByteArrayElements(env, pcm, NULL);
    memset(o, 0, out_bytes);
    (*env)->ReleaseByteArrayElements(env, pcm, o, 0);
    decoders[han].frames++;
    return out_bytes;
}

JNIEXPORT jint JNICALL Java_a_m_media_audio_AacCodec_release(JNIEnv *env, jclass cls, jlong han)
{
    if (han <= 0 || han >= MAX_DECODERS || !decoders[han].used)
        return -1;
    pthread_mutex_lock(&lock);
    decoders[han].used = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}
