/*
 * Stand-in for the app's native library "medialib" (libmedialib.so: an FFmpeg-based media
 * library), which no registry serves. It holds the JNI methods of the classes that load
 * "medialib":
 *  - FFMpegJni.startup: there is no FFmpeg to start; it counts the start-ups and succeeds;
 *  - AacCodec: a plain stand-in decoder. It checks each frame's ADTS header (8 kHz - 96 kHz, mono
 *    or stereo) and gives one AAC frame's worth of PCM (1024 samples per channel, 16-bit) of
 *    silence: it carries no AAC decoder, so no sound comes out.
 *  - MP4Writer: a plain stand-in writer with no MP4 muxer (see its section below).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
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

/*
 * MP4Writer: a stand-in with no MP4 muxer. A writer's file holds the frames it is given, one after
 * another, as they come (H.264 and AAC ADTS frames carry their own start codes); the video and
 * audio settings are kept in the handle. convertToMP4(in, out) writes an AVI's stream chunks
 * ('##dc', '##db', '##wb' of its lists) in order, and copies any other file whole. concat(out, list)
 * appends to out every part that the list names in its "file '<path>'" lines.
 */
#define MAX_WRITERS 64

typedef struct {
    int used;
    FILE *file;
    int width, height, frame_rate, video_encoding, audio_encoding, write_audio;
} mp4_writer;

static mp4_writer writers[MAX_WRITERS];

static mp4_writer *writer(jlong han)
{
    return (han > 0 && han < MAX_WRITERS && writers[han].used) ? &writers[han] : NULL;
}

static int copy_bytes(FILE *in, FILE *out, long count)
{
    char buf[8192];
    size_t n;
    while (count != 0 && (n = fread(buf, 1, (count < 0 || count > (long) sizeof(buf)) ? sizeof(buf) : (size_t) count, in)) > 0) {
        if (fwrite(buf, 1, n, out) != n)
            return -1;
        if (count > 0)
            count -= n;
    }
    return count > 0 ? -1 : 0;
}

JNIEXPORT jlong JNICALL Java_a_m_media_file_MP4Writer_newInstance(JNIEnv *env, jclass cls)
{
    int i;
    jlong han = 0;
    pthread_mutex_lock(&lock);
    for (i = 1; i < MAX_WRITERS; i++) {
        if (!writers[i].used) {
            memset(&writers[i], 0, sizeof(writers[i]));
            writers[i].used = 1;
            han = i;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return han;
}

JNIEXPORT jint JNICALL Java_a_m_media_file_MP4Writer_open(JNIEnv *env, jclass cls, jlong han, jstring name)
{
    mp4_writer *w = writer(han);
    const char *path;
    if (w == NULL || w->file != NULL || name == NULL)
        return -1;
    path = (*env)->GetStringUTFChars(env, name, NULL);
    w->file = fopen(path, "wb");
    (*env)->ReleaseStringUTFChars(env, name, path);
    return w->file != NULL ? 0 : -1;
}

#define SETTER(NAME, FIELD) \
JNIEXPORT jint JNICALL Java_a_m_media_file_MP4Writer_##NAME(JNIEnv *env, jclass cls, jlong han, jint value) \
{ \
    mp4_writer *w = writer(han); \
    if (w == NULL) \
        return -1; \
    w->FIELD = value; \
    return 0; \
}
SETTER(setVideoWidth, width)
SETTER(setVideoHeight, height)
SETTER(setVideoFrameRate, frame_rate)
SETTER(setVideoEncoding, video_encoding)
SETTER(setAudioEncoding, audio_encoding)

JNIEXPORT jint JNICALL Java_a_m_media_file_MP4Writer_setWriteAudio(JNIEnv *env, jclass cls, jlong han, jboolean on)
{
    mp4_writer *w = writer(han);
    if (w == NULL)
        return -1;
    w->write_audio = on;
    return 0;
}

static jint write_frame(JNIEnv *env, mp4_writer *w, jobject data, jint len)
{
    const char *src;
    if (w == NULL || w->file == NULL || data == NULL || len < 0)
        return -1;
    src = (const char *) (*env)->GetDirectBufferAddress(env, data);
    if (src == NULL || len > (*env)->GetDirectBufferCapacity(env, data))
        return -1;
    return fwrite(src, 1, len, w->file) == (size_t) len ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_a_m_media_file_MP4Writer_writeVideoStream(JNIEnv *env, jclass cls, jlong han, jobject data, jint len, jlong time, jint keyframe)
{
    return write_frame(env, writer(han), data, len);
}

/* audio frames are written only once setWriteAudio has turned them on */
JNIEXPORT jint JNICALL Java_a_m_media_file_MP4Writer_writeAudioStream(JNIEnv *env, jclass cls, jlong han, jobject data, jint len, jlong time)
{
    mp4_writer *w = writer(han);
    if (w != NULL && !w->write_audio)
        return -1;
    return write_frame(env, w, data, len);
}

JNIEXPORT jint JNICALL Java_a_m_media_file_MP4Writer_close(JNIEnv *env, jclass cls, jlong han)
{
    mp4_writer *w = writer(han);
    int rc;
    if (w == NULL || w->file == NULL)
        return -1;
    rc = fclose(w->file);
    w->file = NULL;
    return rc == 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_a_m_media_file_MP4Writer_release(JNIEnv *env, jclass cls, jlong han)
{
    mp4_writer *w = writer(han);
    if (w == NULL)
        return -1;
    if (w->file != NULL)
        fclose(w->file);
    pthread_mutex_lock(&lock);
    w->file = NULL;
    w->used = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jlong JNICALL Java_a_m_media_file_MP4Writer_convertToMP4(JNIEnv *env, jclass cls, jstring inFile, jstring outFile)
{
    const char *in_path = (*env)->GetStringUTFChars(env, inFile, NULL);
    const char *out_path = (*env)->GetStringUTFChars(env, outFile, NULL);
    FILE *in = fopen(in_path, "rb"), *out = fopen(out_path, "wb");
    unsigned char hdr[12];
    long size;
    int rc = (in != NULL && out != NULL) ? 0 : -1;

    if (rc == 0 && fread(hdr, 1, 12, in) == 12 && !memcmp(hdr, "RIFF", 4) && !memcmp(hdr + 8, "AVI ", 4)) {
        /* a list's chunks follow its type, so reading on walks into every list */
        while (rc == 0 && fread(hdr, 1, 8, in) == 8) {
            size = hdr[4] | (hdr[5] << 8) | (hdr[6] << 16) | ((long) hdr[7] << 24);
            if (!memcmp(hdr, "LIST", 4) || !memcmp(hdr, "RIFF", 4))
                rc = fseek(in, 4, SEEK_CUR);
            else if (!memcmp(hdr + 2, "dc", 2) || !memcmp(hdr + 2, "db", 2) || !memcmp(hdr + 2, "wb", 2))
                rc = copy_bytes(in, out, size) || ((size & 1) && fseek(in, 1, SEEK_CUR)) ? -1 : 0;
            else
                rc = fseek(in, size + (size & 1), SEEK_CUR);
        }
    } else if (rc == 0) {
        rewind(in);
        rc = copy_bytes(in, out, -1);
    }
    if (in != NULL)
        fclose(in);
    if (out != NULL && fclose(out) != 0)
        rc = -1;
    (*env)->ReleaseStringUTFChars(env, inFile, in_path);
    (*env)->ReleaseStringUTFChars(env, outFile, out_path);
    return rc;
}

JNIEXPORT jlong JNICALL Java_a_m_media_file_MP4Writer_concat(JNIEnv *env, jclass cls, jstring outFile, jstring listFile)
{
    const char *out_path = (*env)->GetStringUTFChars(env, outFile, NULL);
    const char *list_path = (*env)->GetStringUTFChars(env, listFile, NULL);
    FILE *list = fopen(list_path, "r"), *out = fopen(out_path, "ab"), *part;
    char line[4096], *end;
    int rc = (list != NULL && out != NULL) ? 0 : -1;

    while (rc == 0 && fgets(line, sizeof(line), list) != NULL) {
        if (strncmp(line, "file '", 6) != 0 || (end = strrchr(line + 6, '\'')) == NULL)
            continue;
        *end = 0;
        if ((part = fopen(line + 6, "rb")) == NULL) {
            rc = -1;
            break;
        }
        rc = copy_bytes(part, out, -1);
        fclose(part);
    }
    if (list != NULL)
        fclose(list);
    if (out != NULL && fclose(out) != 0)
        rc = -1;
    (*env)->ReleaseStringUTFChars(env, outFile, out_path);
    (*env)->ReleaseStringUTFChars(env, listFile, list_path);
    return rc;
}
