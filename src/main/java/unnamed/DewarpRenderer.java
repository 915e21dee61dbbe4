/*
 * Draws up to four camera channels into tiles of one GLSurfaceView with OpenGL ES 2.0. An enabled
 * channel goes through a fisheye-correcting shader path (drawChannel, then drawChannelWarped); any
 * other channel is drawn as a flat textured quad (drawViewChannel). Each channel samples either an
 * external video texture latched from its SurfaceTexture or a Bitmap uploaded to a 2D texture,
 * chosen per frame from the yuvFrameReady, backgroundOn and bitmapOn flags. onSurfaceCreated
 * builds the two shader programs and decides whether green block checks apply, onSurfaceChanged
 * stores the surface size and projection, and onDrawFrame lays out tiles, refreshes uniform
 * locations and matrices, then draws each channel in the configured range. Public setters only
 * write per-channel arrays that the next onDrawFrame reads, while frameAvailable is checked and
 * cleared under the matching lock in frameLocks.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.GlobalClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.view.Surface;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * As the GLSurfaceView renderer, its three callbacks run on the GL thread with the context
 * current; every GLES20 call in this class, including readbacks and texture uploads, is reached
 * from those callbacks.
 */
public final class DewarpRenderer implements GLSurfaceView.Renderer, MediaDecoder
{
    /**
     * Base eye-to-plane distance for the dewarp probe; rotateChannel sets zoomDistances to this
     * times a gesture factor and resetChannel restores it.
     */
    private static float defaultZoom = 0.75F;
    // GL_TEXTURE_EXTERNAL_OES
    private static int textureTarget = 36197;
    /**
     * Six (s, t) pairs, one per vertex of the two triangles in quadVertices, in the same order; t
     * grows downward, so the top-left vertex samples (0, 0). The green block correction rewrites
     * the s = 1 entries (4, 8, 10) and the t = 1 entries (3, 7, 9).
     */
    private static float defaultCorners[] = {
        0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 
        1.0F, 0.0F
    };
    /**
     * Filled by glGenTextures in onSurfaceCreated; entries channel + 4 hold the per-channel bitmap
     * textures.
     */
    public static int[] textureIds = new int[16];
    public static Surface[] surfaces = new Surface[4];
    /**
     * One per channel; the draw methods call updateTexImage on the GL thread to latch the newest
     * decoded frame into the external texture.
     */
    public static SurfaceTexture[] surfaceTextures = new SurfaceTexture[4];
    /**
     * Each slot gets a CodecHolder built with this renderer in the constructor; being static, a
     * newly constructed renderer replaces them.
     */
    public static volatile CodecHolder frameHandlers[] = new CodecHolder[4];
    /**
     * Per-channel monitor that makes the frameAvailable check, updateTexImage and the flag reset
     * one step against the thread that sets the flag.
     */
    public static Object[] frameLocks = new Object[4];
    public static Object[] surfaceLocks = new Object[4];
    /**
     * Rebuilt on every drawChannel call from the channel's whRatio.
     */
    private FloatBuffer bitmapTexCoordBuffer;
    private int yuvProgram;
    private int bitmapProgram;
    /**
     * Tile count of the layout: 1 is one large view, 4 a two-by-two grid and 8 a four-by-two grid,
     * as read by the getView helpers; setViewMode caps it at 4.
     */
    private int viewMode;
    /**
     * Size and origin of one tile in pixels, recomputed at the start of every onDrawFrame from the
     * surface size and layoutMode.
     */
    private int viewWidth;
    private int viewHeight;
    private int viewOffsetX;
    private int viewOffsetY;
    /**
     * Set by onSurfaceChanged; zero until the first surface change.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private float[] modelMatrix;
    private float[] viewMatrix;
    private float[] projectionMatrix;
    /**
     * Per-channel model-view-projection; onDrawFrame rebuilds all four every frame, so the
     * in-place translate, rotate and scale in drawViewChannel never accumulate across frames.
     */
    private float[] mvpMatrices[];
    private float[] combinedMatrix;
    private float[] cameraMatrix;
    /**
     * Per-channel texture coordinates for the flat view, starting as defaultCorners and
     * overwritten with correctedCorners when a green block is detected.
     */
    private FloatBuffer texCoordBuffers[];
    private float correctedCorners[][];
    /**
     * These location arrays are indexed by program: 0 is yuvProgram and 1 is bitmapProgram;
     * onDrawFrame looks them up again each frame.
     */
    private int mvpUniforms[];
    private int imageRatioUniforms[];
    private int distortP0Uniforms[];
    private int distortP1Uniforms[];
    private int distortP2Uniforms[];
    private int distortP3Uniforms[];
    private int fovUniforms[];
    private int mercatorRadiusUniforms[];
    private int tuUniforms[];
    private int tvUniforms[];
    private int viewHeightUniforms[];
    private int viewWidthUniforms[];
    private int viewModeUniforms[];
    private int x0Uniforms[];
    private int y0Uniforms[];
    private int ceilingUniforms[];
    private int whRatioUniforms[];
    private int mercatorRatioUniforms[];
    private int xyzRotateUniforms[];
    private int frameUniforms[];
    private int yuvOnUniforms[];
    private int pShiftUniforms[];
    /**
     * Per-channel accumulated orientation for the dewarp view; drawChannelWarped reads its first
     * three columns as the rotation axes for pitch, yaw and roll.
     */
    private float channelMatrices[][];
    /**
     * Expected frame size per channel; the green block correction scales texture coordinates by
     * frameWidths / defaultWidths and frameHeights / defaultHeights when the actual size is
     * smaller.
     */
    private int defaultWidths[] = {
        640, 640, 640, 640, 640, 640, 640, 640
    };
    private int defaultHeights[] = {
        480, 480, 480, 480, 480, 480, 480, 480
    };
    private int frameWidths[] = {
        640, 640, 640, 640, 640, 640, 640, 640
    };
    private int frameHeights[] = {
        480, 480, 480, 480, 480, 480, 480, 480
    };
    /**
     * Only entries 0 (tex_1_1 in yuvProgram) and 1 (sampler_tex in bitmapProgram) are assigned.
     */
    private int samplerUniforms[];
    private int positionAttribs[];
    private int colorAttribs[];
    /**
     * Both texture attribute arrays resolve to the same a_TexCoordinate name, so drawChannel and
     * drawViewChannel feed the same shader input from different buffers.
     */
    private int texCoordAttribs[];
    private int secondTexCoordAttribs[];
    private final float originPoint[] = {
        0.0F, 0.0F, 0.0F, 1.0F
    };
    private final float transformedOrigin[];
    private final float viewSpacePoint[];
    /**
     * Per-channel still image; the debug branches of the draw methods decode it from the camera's
     * .tmp file, and the non-debug branches only draw what is already stored here.
     */
    public Bitmap bitmaps[] = new Bitmap[4];
    /**
     * Length of the last decoded .tmp file per channel; a reload needs the current length to
     * differ, so a file of unchanged size is not decoded again.
     */
    private long lastFileSizes[] = {
        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L
    };
    /**
     * Set by markYuvReady and cleared by clearChannelFrame; when true the draw methods latch and
     * draw the video texture.
     */
    boolean yuvFrameReady[] = new boolean[4];
    /**
     * Latched true once the video path draws, so the last video texture keeps being drawn while
     * yuvFrameReady is false, until clearChannelFrame or setBitmapOn(false) clears it.
     */
    private boolean backgroundOn[] = {
        false, false, false, false, false, false, false, false
    };
    private boolean bitmapOn[] = new boolean[4];
    private ByteBuffer globalBuffers[];
    /**
     * Shared readback buffer for screenshots and green block checks; each readback writes width *
     * height * 4 RGBA bytes from position 0.
     */
    private ByteBuffer pixelBuffer;
    private boolean surfaceReady[] = new boolean[4];
    /**
     * Selects the tile layout branch in onDrawFrame; debug mode reads only value 3 and otherwise
     * uses its default branch.
     */
    public int layoutMode;
    /**
     * The only channel whose pending gesture rotation is applied, and the single channel drawn
     * when viewMode is 1.
     */
    public int focusedChannel;
    /**
     * Half-open range [start, end) of channels drawn by onDrawFrame, 0 to 2 by default;
     * setChannelRange resets values above 4 to 0.
     */
    private int channelRangeStart;
    private int channelRangeEnd;
    private float scaleFactors[];
    private float zoomDistances[];
    private float offsetX[];
    private float offsetY[];
    /**
     * Yaw drag pending since the last frame; drawChannelWarped turns it into a rotation and zeroes
     * it, as it does pitchAccum and rollAccum.
     */
    private float yawAccum[];
    private float yawSum[];
    private float pitchAccum[];
    /**
     * Flat-view rotation in degrees set by setChannelView; drawViewChannel rotates about z by its
     * negative.
     */
    private float rollAngle[];
    private float rollAccum[];
    /**
     * Last zoom that passed the range check in drawChannelWarped; it is what reaches the View_fov
     * uniform.
     */
    private float lastZoom[];
    /**
     * True routes the channel through the dewarp path in onDrawFrame; set by setChannelSource and
     * loadProfile.
     */
    public boolean channelEnabled[];
    private boolean channelConfigured[];
    /**
     * Lens polynomial coefficients p1 to p4 from the profile, used both in the shader and in the
     * corner probe of drawChannelWarped.
     */
    private float distortionCoeff0[];
    private float distortionCoeff1[];
    private float distortionCoeff2[];
    private float distortionCoeff3[];
    private float centerX[];
    private float centerY[];
    private int configWidth[];
    private int configHeight[];
    /**
     * Profile radius / height / pixelSize, the factor that turns the lens polynomial into image
     * units.
     */
    private float radiusScale[];
    /**
     * Profile height / width; crops the texture band in drawChannel and scales pitch and
     * horizontal probe offsets.
     */
    private float whRatio[];
    private int ceilingValue[];
    /**
     * Sent to the shader's ceiling uniform by drawChannel; loadProfile sets it to 1 and
     * setChannelSource to 0 or 1.
     */
    private int yuvSource[];
    /**
     * Count of probe corners outside the image; onDrawFrame zeroes it per channel just before
     * drawing.
     */
    private int outOfRangeCount[];
    boolean dirtyFlag;
    /**
     * onDrawFrame only clears the screen unless this is 1.
     */
    private int renderState;
    private int frameCount;
    /**
     * Nominal image size for the tu, tv and view size uniforms; with 800 by 600 the diagonal is
     * 1000.
     */
    private float imageWidth;
    private float imageHeight;
    /**
     * Set in onSurfaceCreated when this device matches an entry of the green block model list;
     * greenBlockModelIndex holds that entry's index, -1 when none matched.
     */
    private boolean greenBlockEnabled;
    private int greenBlockModelIndex;
    private boolean greenBlockPending[] = {
        false, false, false, false, false, false, false, false
    };
    /**
     * Reset to 0 for every channel by the constructor.
     */
    private int captureState[] = {
        0, 0, 0, 0
    };
    /**
     * Per-channel snapshot request; doSnapShot sets done and the camera index in count, and the
     * draw method consumes it right after drawing the tile.
     */
    private SnapshotRequest snapshotSlots[];
    private Camera cameras[];
    /**
     * Applies to every slot; 1 additionally passes the JPEG to Snapshot.saveBytes.
     */
    private int snapshotType;
    /**
     * Guards the one-time program build and texture generation in onSurfaceCreated.
     */
    private boolean shadersLoaded;
    /**
     * Raised by the frame producer and cleared under frameLocks by the draw methods after
     * updateTexImage.
     */
    public boolean frameAvailable[] = {
        false, false, false, false, false, false, false, false
    };
    /**
     * Frames still to skip per channel outside debug mode; each skipped frame decrements it by
     * one.
     */
    public int droppedFrames[] = {
        0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Texture name bound to the external target for each channel, 0 until assigned.
     */
    public int channelTextures[] = {
        0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Program last chosen by the draw methods: 1 for yuvProgram, 0 for bitmapProgram, -1 before
     * any; glUseProgram is skipped when it already matches on the video paths.
     */
    private int currentProgram;
    /**
     * Two triangles in the z = 1 plane spanning ±0.8 by ±0.6, the same 4:3 extents as the frustum
     * set in onSurfaceChanged.
     */
    private float quadVertices[];
    private final Context context;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer defaultTexCoordBuffer;

    /**
     * Allocates per-channel state for four channels and per-program locations for two programs,
     * then prepares the direct buffers; no GL calls happen here, so construction needs no context.
     */
    public DewarpRenderer(Context context1)
    {
        modelMatrix = new float[16];
        viewMatrix = new float[16];
        projectionMatrix = new float[16];
        mvpMatrices = new float[4][16];
        combinedMatrix = new float[16];
        cameraMatrix = new float[16];
        texCoordBuffers = new FloatBuffer[4];
        correctedCorners = new float[4][12];
        mvpUniforms = new int[2];
        imageRatioUniforms = new int[2];
        distortP0Uniforms = new int[2];
        distortP1Uniforms = new int[2];
        distortP2Uniforms = new int[2];
        distortP3Uniforms = new int[2];
        fovUniforms = new int[2];
        mercatorRadiusUniforms = new int[2];
        tuUniforms = new int[2];
        tvUniforms = new int[2];
        viewHeightUniforms = new int[2];
        viewWidthUniforms = new int[2];
        viewModeUniforms = new int[2];
        x0Uniforms = new int[2];
        y0Uniforms = new int[2];
        ceilingUniforms = new int[2];
        whRatioUniforms = new int[2];
        mercatorRatioUniforms = new int[2];
        xyzRotateUniforms = new int[2];
        frameUniforms = new int[2];
        yuvOnUniforms = new int[2];
        pShiftUniforms = new int[2];
        channelMatrices = new float[4][16];
        samplerUniforms = new int[10];
        positionAttribs = new int[2];
        colorAttribs = new int[2];
        texCoordAttribs = new int[2];
        secondTexCoordAttribs = new int[2];
        transformedOrigin = new float[4];
        viewSpacePoint = new float[4];
        // Buffers come from GlobalClass, so pixelBuffer's capacity is set there and must hold
        // every readback made here.
        globalBuffers = GlobalClass.smallBuffers;
        ByteBuffer spareBuffers[] = GlobalClass.spareBuffers;
        pixelBuffer = GlobalClass.largeBuffer;
        boolean viewRendering[] = {
            false, false, false, false, false, false, false, false
        };
        layoutMode = 0;
        focusedChannel = 0;
        channelRangeStart = 0;
        channelRangeEnd = 2;
        scaleFactors = new float[4];
        zoomDistances = new float[4];
        offsetX = new float[4];
        offsetY = new float[4];
        yawAccum = new float[4];
        yawSum = new float[4];
        pitchAccum = new float[4];
        rollAngle = new float[4];
        rollAccum = new float[4];
        lastZoom = new float[4];
        channelEnabled = new boolean[4];
        channelConfigured = new boolean[4];
        distortionCoeff0 = new float[4];
        distortionCoeff1 = new float[4];
        distortionCoeff2 = new float[4];
        distortionCoeff3 = new float[4];
        centerX = new float[4];
        centerY = new float[4];
        configWidth = new int[4];
        configHeight = new int[4];
        radiusScale = new float[4];
        whRatio = new float[4];
        ceilingValue = new int[4];
        yuvSource = new int[4];
        outOfRangeCount = new int[4];
        dirtyFlag = false;
        renderState = 1;
        frameCount = 0;
        imageWidth = 800F;
        imageHeight = 600F;
        greenBlockEnabled = false;
        greenBlockModelIndex = -1;
        new ReentrantLock();
        snapshotSlots = new SnapshotRequest[4];
        cameras = new Camera[4];
        snapshotType = 0;
        shadersLoaded = false;
        currentProgram = -1;
        // Order matches defaultCorners and the coordinates built in drawChannel, pairing each
        // vertex with its texture coordinate.
        quadVertices = (new float[] {
            -0.8F, 0.6F, 1.0F, -0.8F, -0.6F, 1.0F, 0.8F, 0.6F, 1.0F, -0.8F, 
            -0.6F, 1.0F, 0.8F, -0.6F, 1.0F, 0.8F, 0.6F, 1.0F
        });
        context = context1;
        float texCoords[] = {
            0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 
            1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 
            0.0F, 0.0F, 1.0F, 1.0F
        };
        // Every channel starts unzoomed at the default distance, with an identity orientation,
        // disabled, and with its own snapshot slot, codec holder and locks.
        for(int i = 0; i < 4; i++)
        {
            scaleFactors[i] = 1.0F;
            zoomDistances[i] = defaultZoom;
            offsetX[i] = 0.0F;
            offsetY[i] = 0.0F;
            lastZoom[i] = defaultZoom;
            yawSum[i] = 0.0F;
            Matrix.setIdentityM(channelMatrices[i], 0);
            channelEnabled[i] = false;
            channelConfigured[i] = false;
            snapshotSlots[i] = new SnapshotRequest(this, i, i);
            frameHandlers[i] = new CodecHolder(this);
            frameLocks[i] = new Object();
            surfaceLocks[i] = new Object();
        }

        // glVertexAttribPointer needs a direct buffer in native byte order; position(0) after put
        // makes GL read from the first vertex.
        vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(quadVertices).position(0);
        defaultTexCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        defaultTexCoordBuffer.put(texCoords).position(0);
        for(int j = 0; j < 4; j++)
        {
            // Each channel gets its own copy so a green block correction on one channel leaves the
            // others untouched.
            texCoordBuffers[j] = ByteBuffer.allocateDirect(defaultCorners.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            texCoordBuffers[j].put(defaultCorners).position(0);
            captureState[j] = 0;
        }

    }

    /**
     * Decodes in two passes: first only the bounds, then pixels at a power-of-two sample size that
     * doubles while halving once more still leaves at least 320 by 240. For a 1920 by 1080 file
     * the size goes 1, 2, 4 and stops because 1920 / 4 / 2 = 240 is below 320, giving a 480 by 270
     * bitmap. Any exception yields null.
     */
    private static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight)
    {
        Bitmap bitmap = null;
        try
        {
            Log.v("sam_bitmap", "DewrapRender decodeFile");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(file);
            try
            {
                BitmapFactory.decodeStream(boundsStream, null, options);
            }
            finally
            {
                boundsStream.close();
            }
            int sampleSize = 1;
            while(options.outWidth / sampleSize / 2 >= 320 && options.outHeight / sampleSize / 2 >= 240)
                sampleSize *= 2;
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inSampleSize = sampleSize;
            FileInputStream pixelStream = new FileInputStream(file);
            try
            {
                bitmap = BitmapFactory.decodeStream(pixelStream, null, options1);
            }
            finally
            {
                pixelStream.close();
            }
        } catch(Exception e)
        {
            Log.d("zzz_dewarp", " 2298 Bmp decodeFile: e=" + Log.getStackTraceString(e));
        }
        return bitmap;
    }

    /**
     * Finds the raw resource by name in the app package and returns its text through MessageUtil.
     */
    private String loadVertexShader(String resourceName)
    {
        return MessageUtil.readRawResource(context, context.getResources().getIdentifier(resourceName, "raw", context.getPackageName()));
    }

    /**
     * Chooses this channel's texture source and program, then sets the lens uniforms and hands off
     * to drawChannelWarped. In order: a fresh video frame, the last latched video frame, a bitmap
     * reloaded from file in debug mode, or a stored bitmap otherwise; programIdx records which
     * program's locations apply (0 video, 1 bitmap). Any branch can return early, leaving the tile
     * at the color cleared by onDrawFrame.
     */
    private void drawChannel(int channel, float viewW, float viewH)
    {
        int programIdx = 0;
        if(yuvFrameReady[channel])
        {
            backgroundOn[channel] = true;
            if(currentProgram != 1)
            {
                currentProgram = 1;
                GLES20.glUseProgram(yuvProgram);
            }
            // updateTexImage must run on the GL thread; doing it together with the flag reset
            // under the lock keeps a frame raised between the check and the clear from being lost.
            synchronized(frameLocks[channel])
            {
                if(frameAvailable[channel])
                {
                    try
                    {
                        if(surfaceTextures[channel] != null)
                            surfaceTextures[channel].updateTexImage();
                    }
                    catch(Exception e)
                    {
                        Log.e("zzz_dewarp", "updateTexImage 0 exception = " + Log.getStackTraceString(e));
                    }
                    frameAvailable[channel] = false;
                }
            }
            // Outside debug mode a pending drop skips the draw after the frame is already latched,
            // so the dropped frame is consumed, not delayed.
            if(AppState.getInstance().isDebugMode() == false)
            {
                if(droppedFrames[channel] > 0)
                {
                    droppedFrames[channel] -= 1;
                    Log.v("zzz_dewarp", "ch" + channel + " drop a frame remain " + droppedFrames[channel]);
                    return;
                }
            }
            // GL_TEXTURE0 + channel; the sampler uniform gets the same unit number, channel, not
            // the texture name.
            GLES20.glActiveTexture(33984 + channel);
            GLES20.glBindTexture(textureTarget, channelTextures[channel]);
            GLES20.glUniform1i(samplerUniforms[0], channel);
            // The frame uniform is 4 on the dewarp path, whereas drawViewChannel uses 5 and the
            // border pass 1 to 3.
            GLES20.glUniform1f(frameUniforms[0], 4F);
            programIdx = 0;
        }
        else if(backgroundOn[channel])
        {
            if(currentProgram != 1)
            {
                currentProgram = 1;
                GLES20.glUseProgram(yuvProgram);
            }
            GLES20.glActiveTexture(33984 + channel);
            GLES20.glBindTexture(textureTarget, channelTextures[channel]);
            GLES20.glUniform1i(samplerUniforms[0], channel);
            GLES20.glUniform1f(frameUniforms[0], 4F);
            programIdx = 0;
        }
        else
        {
            // Debug branch: a reload is attempted only when no bitmap is cached and the .tmp file
            // length differs from the last decode, the session is direct or active, and one of the
            // two pair flags is set.
            boolean debugBitmap = bitmapOn[channel] && AppState.getInstance().isDebugMode();
            if(debugBitmap)
            {
                AppState app_state = AppState.getInstance();
                SessionStatus status = app_state.getSlot(channel);
                if(status.directConn != 1 && !app_state.isSlotActive(channel))
                    return;
                currentProgram = 0;
                GLES20.glUseProgram(bitmapProgram);
                if(app_state.cameras[channel] == null)
                    return;
                try
                {
                    String tmpPath = app_state.cameras[channel].getIconPath() + ".tmp";
                    File tmpFile = new File(tmpPath);
                    String oldPath = app_state.cameras[channel].getIconPath() + ".tmp_o";
                    new File(oldPath);
                    // bitmaps[channel] is null inside this block, so the recycle below does not
                    // run on this path.
                    if(bitmaps[channel] == null && lastFileSizes[channel] != tmpFile.length())
                    {
                        if(status.directConn != 1 && !app_state.isSlotActive(channel))
                            return;
                        Camera cameraList[] = app_state.cameras;
                        if(app_state.getPairFlag(channel, 0) || app_state.getPairFlag(channel, 1))
                            if(tmpFile.exists() && tmpFile.length() > 0L)
                            {
                                if(bitmaps[channel] != null)
                                {
                                    bitmaps[channel].recycle();
                                    bitmaps[channel] = null;
                                }
                                bitmaps[channel] = decodeSampledBitmap(tmpFile, 320, 240);
                                if(bitmaps[channel] == null)
                                    Log.v("zzz_dewarp", "ch" + channel + " 1437 bitmap is null!!!");
                                Log.d("sam_render", "ch" + channel + ": req_img: show_file=" + tmpPath + ", " + tmpFile.length() + " , last bmp length =  " + lastFileSizes[channel]);
                                // Recording the length means that if the bitmap is later cleared
                                // and the file keeps the same length, it is not decoded again.
                                lastFileSizes[channel] = tmpFile.length();
                            } else
                            {
                                Log.v("zzz_dewarp", "ch" + channel + " 1441 new image file not found draw fish");
                            }
                    }
                    if(bitmaps[channel] == null)
                    {
                        Log.v("zzz_dewarp", "ch" + channel + " 1459 first image bitmap not found");
                        return;
                    }
                }
                catch(Exception exception)
                {
                    Log.e("zzz_dewarp", " 1458 drawfish e=" + Log.getStackTraceString(exception));
                    return;
                }
                // Bitmaps use unit GL_TEXTURE0 + channel + 4 and textureIds[channel + 4]; channel
                // 2 uses unit 6, clear of the video units 0 to 3.
                GLES20.glActiveTexture(33984 + channel + 4);
                GLES20.glBindTexture(3553, textureIds[channel + 4]);
                GLES20.glUniform1i(samplerUniforms[1], channel + 4);
                GLES20.glUniform1f(frameUniforms[1], 4F);
                // GL_TEXTURE_2D with linear min and mag filters and clamp-to-edge wrapping on s
                // and t; in ES 2.0 a non-power-of-two texture is only complete with clamp-to-edge
                // and no mipmap filtering.
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameteri(3553, 10242, 33071);
                GLES20.glTexParameteri(3553, 10243, 33071);
                if(bitmaps[channel] != null && !bitmaps[channel].isRecycled())
                {
                    // Re-uploads the whole bitmap on every frame this branch draws.
                    GLUtils.texImage2D(3553, 0, bitmaps[channel], 0);
                    programIdx = 1;
                } else
                {
                    Log.i("zzz_dewarp", " 1501 drawfish Bmp is recycled");
                    return;
                }
            } else
            {
                // Non-debug bitmap branch: draws only an already stored bitmap and never reads
                // files.
                if(!bitmapOn[channel] || AppState.getInstance().isDebugMode() == true)
                    return;
                currentProgram = 0;
                GLES20.glUseProgram(bitmapProgram);
                AppState.getInstance();
                try
                {
                    if(bitmaps[channel] == null)
                    {
                        Log.v("zzz_dewarp", "ch" + channel + " 1758 first image bitmap not found");
                        return;
                    }
                }
                catch(Exception exception)
                {
                    Log.e("zzz_dewarp", " 1762 drawfish e=" + Log.getStackTraceString(exception));
                    return;
                }
                GLES20.glActiveTexture(33984 + channel + 4);
                GLES20.glBindTexture(3553, textureIds[channel + 4]);
                GLES20.glUniform1i(samplerUniforms[1], channel + 4);
                GLES20.glUniform1f(frameUniforms[1], 4F);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameteri(3553, 10242, 33071);
                GLES20.glTexParameteri(3553, 10243, 33071);
                if(bitmaps[channel] != null && !bitmaps[channel].isRecycled())
                {
                    GLUtils.texImage2D(3553, 0, bitmaps[channel], 0);
                    programIdx = 1;
                } else
                {
                    Log.i("zzz_dewarp", " 1501 drawfish Bmp is recycled");
                    return;
                }
            }
        }

        // Samples the full width but only a vertical band of height whRatio centered at 0.5; with
        // whRatio 0.75, t runs from 0.125 to 0.875. Pairs follow the vertex order, so vertex 0
        // (top-left) gets (0, 0.125).
        float texCoords[] = new float[12];
        texCoords[0] = 0.0F;
        texCoords[1] = (1.0F - whRatio[channel]) / 2.0F;
        texCoords[2] = 0.0F;
        texCoords[3] = (1.0F + whRatio[channel]) / 2.0F;
        texCoords[4] = 1.0F;
        texCoords[5] = (1.0F - whRatio[channel]) / 2.0F;
        texCoords[6] = 0.0F;
        texCoords[7] = (1.0F + whRatio[channel]) / 2.0F;
        texCoords[8] = 1.0F;
        texCoords[9] = (1.0F + whRatio[channel]) / 2.0F;
        texCoords[10] = 1.0F;
        texCoords[11] = (1.0F - whRatio[channel]) / 2.0F;
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribs[programIdx], 3, 5126, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribs[programIdx]);
        // A new direct buffer is allocated on every call.
        bitmapTexCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        bitmapTexCoordBuffer.put(texCoords).position(0);
        bitmapTexCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttribs[programIdx], 2, 5126, false, 0, bitmapTexCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttribs[programIdx]);
        // The four coefficients feed the lens polynomial in the shader; drawChannelWarped
        // evaluates the same polynomial on the CPU for its probe.
        GLES20.glUniform1f(distortP0Uniforms[programIdx], distortionCoeff0[channel]);
        GLES20.glUniform1f(distortP1Uniforms[programIdx], distortionCoeff1[channel]);
        GLES20.glUniform1f(distortP2Uniforms[programIdx], distortionCoeff2[channel]);
        GLES20.glUniform1f(distortP3Uniforms[programIdx], distortionCoeff3[channel]);
        GLES20.glUniform1f(x0Uniforms[programIdx], centerX[channel]);
        GLES20.glUniform1f(y0Uniforms[programIdx], centerY[channel]);
        // The ceiling uniform receives yuvSource, while ceilingValue is read only by resetChannel.
        GLES20.glUniform1i(ceilingUniforms[programIdx], yuvSource[channel]);
        GLES20.glUniform1f(imageRatioUniforms[programIdx], radiusScale[channel]);
        GLES20.glUniform1f(whRatioUniforms[programIdx], whRatio[channel]);
        drawChannelWarped(channel, viewW, viewH);
    }

    /**
     * Reads the given framebuffer rectangle as RGBA, flips it top-down, encodes a quality-100 JPEG
     * and overwrites the camera's icon file, also handing the bytes to Snapshot.saveBytes when
     * snapshotType is 1. It must run on the GL thread after the tile is drawn. A negative index or
     * missing camera does nothing, other failures are swallowed, and the bitmap is recycled in
     * every case.
     */
    private void saveScreenshot(int camIndex, int x, int y, int width, int height)
    {
        if(camIndex < 0)
            return;
        Camera camera = AppState.getInstance().cameras[camIndex];
        if(camera == null)
            return;
        Bitmap bitmap = null;
        try
        {
            pixelBuffer.position(0);
            GLES20.glReadPixels(x, y, width, height, 6408, 5121, pixelBuffer);
            // Flip the rows vertically, GL reads bottom-up
            byte topRow[] = new byte[width * 4];
            byte bottomRow[] = new byte[width * 4];
            int half = height / 2;
            // Swaps row r with row height - 1 - r for the top half; with height 5, rows 0 and 4
            // and rows 1 and 3 swap and row 2 stays.
            for(int row = 0; row < half; row++)
            {
                pixelBuffer.position((row * width) * 4);
                pixelBuffer.get(topRow, 0, topRow.length);
                pixelBuffer.position(((height - 1 - row) * width) * 4);
                pixelBuffer.get(bottomRow, 0, bottomRow.length);
                pixelBuffer.position(((height - 1 - row) * width) * 4);
                pixelBuffer.put(topRow);
                pixelBuffer.position((row * width) * 4);
                pixelBuffer.put(bottomRow);
            }

            // copyPixelsFromBuffer reads from the buffer's current position, so it must be rewound
            // after the swaps.
            pixelBuffer.position(0);
            Debug.getMemoryInfo(new Debug.MemoryInfo());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(pixelBuffer);
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
            byte jpegBytes[] = bytearrayoutputstream.toByteArray();
            if(jpegBytes != null)
            {
                if(snapshotType == 1)
                    Snapshot.saveBytes(camera, 0, jpegBytes, jpegBytes.length);
                String s = camera.getIconPath();
                if(s != null)
                {
                    BufferedOutputStream bufferedoutputstream = null;
                    try
                    {
                        bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(s));
                        bufferedoutputstream.write(jpegBytes);
                        bufferedoutputstream.flush();
                    }
                    catch(Exception exception1)
                    {
                        exception1.printStackTrace();
                    }
                    finally
                    {
                        if(bufferedoutputstream != null)
                            try
                            {
                                bufferedoutputstream.close();
                            }
                            catch(Exception exception3)
                            {
                                exception3.printStackTrace();
                            }
                    }
                }
            }
        }
        catch(Exception exception)
        {
        }
        finally
        {
            if(bitmap != null)
                try
                {
                    bitmap.recycle();
                }
                catch(Exception exception2) { }
        }
    }

    public static void setSurfaceTexture(SurfaceTexture surfacetexture, int i)
    {
        surfaceTextures[0] = surfacetexture;
    }

    private String loadFragmentShader(String resourceName)
    {
        return MessageUtil.readRawResource(context, context.getResources().getIdentifier(resourceName, "raw", context.getPackageName()));
    }

    /**
     * Sends the matrices for the dewarp draw, applying pending gestures first when this is the
     * focused channel, then draws the tile and serves any snapshot request. Index i must match the
     * programIdx chosen by drawChannel: it is 1 only on the debug bitmap path, otherwise 0.
     */
    private void drawChannelWarped(int channel, float viewWidth, float viewHeight)
    {
        int i = 0;
        if(!yuvFrameReady[channel] && !backgroundOn[channel] && bitmapOn[channel] && AppState.getInstance().isDebugMode())
            i = 1;
        GLES20.glUniformMatrix4fv(mvpUniforms[i], 1, false, mvpMatrices[channel], 0);
        float rotation[] = new float[16];
        Matrix.setIdentityM(rotation, 0);
        if(channel == focusedChannel)
        {
            // Angle scale: drag distance times 57 / zoom, divided by the view size. At zoom 0.75 a
            // 100 px yaw drag on a 640 px view gives 100 * 76 / 640 = 11.875 degrees; pitch is
            // further scaled by whRatio.
            float f = 57F / zoomDistances[channel];
            // Matrix is column-major, so entries 4 to 6, 0 to 2 and 8 to 10 are the orientation's
            // second, first and third columns; yaw, pitch and roll each turn about the negated
            // axis of the current orientation.
            Matrix.rotateM(rotation, 0, (yawAccum[channel] * f) / viewWidth, -channelMatrices[channel][4], -channelMatrices[channel][5], -channelMatrices[channel][6]);
            Matrix.rotateM(rotation, 0, ((-pitchAccum[channel] * f) * whRatio[channel]) / viewHeight, -channelMatrices[channel][0], -channelMatrices[channel][1], -channelMatrices[channel][2]);
            Matrix.rotateM(rotation, 0, rollAccum[channel], -channelMatrices[channel][8], -channelMatrices[channel][9], -channelMatrices[channel][10]);
            // Project the four view corners and count those falling outside the fisheye image
            for(int j = 0; j < 4; j++)
            {
                // The combined matrix is the same on every pass: the pending rotation applied to
                // the stored orientation.
                float combined[] = new float[16];
                float corner[] = new float[4];
                float f1 = 0.0F;
                float f2 = 0.0F;
                Matrix.multiplyMM(combined, 0, rotation, 0, channelMatrices[channel], 0);
                switch(j)
                {
                case 0:
                    f1 = -0.4F;
                    f2 = 0.3F;
                    break;

                case 1:
                    f1 = 0.4F;
                    f2 = 0.3F;
                    break;

                case 2:
                    f1 = -0.4F;
                    f2 = -0.3F;
                    break;

                case 3:
                    f1 = 0.4F;
                    f2 = -0.3F;
                    break;
                }
                Matrix.multiplyMV(corner, 0, combined, 0, new float[] {
                    f1, f2, zoomDistances[channel], 1.0F
                }, 0);
                // Maps each probe direction through the lens model: theta = atan2(radial, z), then
                // r = theta * (((p0 * theta + p1) * theta + p2) * theta + p3) * radiusScale in
                // Horner form, and the image point is the center plus r along the direction, x
                // scaled by whRatio.
                float f3 = (float)Math.sqrt(corner[0] * corner[0] + corner[1] * corner[1]);
                float f4 = (float)Math.atan2(f3, corner[2]);
                float f5 = f4 * (((distortionCoeff0[channel] * f4 + distortionCoeff1[channel]) * f4 + distortionCoeff2[channel]) * f4 + distortionCoeff3[channel]) * radiusScale[channel];
                float f7 = corner[0] * f5 / f3 * whRatio[channel] + centerX[channel];
                float f8 = f5 * corner[1] / f3 + centerY[channel];
                // A corner counts as outside when it is more than 0.55 from the center
                // horizontally or 0.6 vertically.
                if(f7 > centerX[channel] + 0.55F || f7 < centerX[channel] - 0.55F || f8 > centerY[channel] + 0.6F || f8 < centerY[channel] - 0.6F)
                    outOfRangeCount[channel]++;
            }

            // Two or more outside corners reject the rotation, leaving channelMatrices unchanged.
            // A zoom outside [0.17, 2.5] keeps the rotation but not the zoom, and otherwise both
            // are accepted. In all three cases the pending deltas are zeroed below, so a rejected
            // drag is discarded, not retried.
            if(outOfRangeCount[channel] > 1)
                dirtyFlag = true;
            else
            if(zoomDistances[channel] > 2.5F || zoomDistances[channel] < 0.17F)
            {
                dirtyFlag = true;
                Matrix.multiplyMM(channelMatrices[channel], 0, rotation, 0, channelMatrices[channel], 0);
            } else
            {
                dirtyFlag = false;
                lastZoom[channel] = zoomDistances[channel];
                Matrix.multiplyMM(channelMatrices[channel], 0, rotation, 0, channelMatrices[channel], 0);
            }
            yawAccum[channel] = 0.0F;
            pitchAccum[channel] = 0.0F;
            rollAccum[channel] = 0.0F;
        }
        // Sends lastZoom, so a rejected zoom leaves the view at the last accepted one.
        GLES20.glUniform1f(fovUniforms[i], lastZoom[channel]);
        GLES20.glUniformMatrix4fv(xyzRotateUniforms[i], 1, false, channelMatrices[channel], 0);
        // The tile is slot channel % viewMode inset by the margin on every side; with viewMode 4
        // and channel 3 the viewport starts at viewOffsetX + viewWidth + 2, viewOffsetY + 2 and is
        // 4 px smaller each way.
        GLES20.glViewport(getViewMargin(viewMode) + getViewX(viewMode, channel % viewMode), getViewMargin(viewMode) + getViewY(viewMode, channel % viewMode), getViewWidth(viewMode) - 2 * getViewMargin(viewMode), getViewHeight(viewMode) - 2 * getViewMargin(viewMode));
        // Draws GL_TRIANGLES over six vertices, the two triangles of the quad.
        GLES20.glDrawArrays(4, 0, 6);
        // The snapshot runs after the draw so the readback holds this frame's tile, and done is
        // cleared so it happens once per request.
        if(snapshotSlots[channel].done)
        {
            saveScreenshot(snapshotSlots[channel].count, getViewMargin(viewMode) + getViewX(viewMode, channel), getViewMargin(viewMode) + getViewY(viewMode, channel), getViewWidth(viewMode) - 2 * getViewMargin(viewMode), getViewHeight(viewMode) - 2 * getViewMargin(viewMode));
            snapshotSlots[channel].done = false;
        }
    }

    public static int getTextureId(int index)
    {
        return textureIds[0];
    }

    /**
     * Left edge of a tile: mode 1 has one tile at the origin, mode 4 puts even slots in the left
     * column, mode 8 has four columns, so slot 6 starts at viewOffsetX + 2 * viewWidth. Unknown
     * modes give 0.
     */
    private int getViewX(int i, int j)
    {
        switch(i)
        {
        case 1:
            return viewOffsetX;

        case 4:
            if(j % 2 == 0)
                return viewOffsetX;
            else
                return viewOffsetX + viewWidth;

        case 8:
            return viewOffsetX + (j % 4) * viewWidth;
        }
        return 0;
    }

    /**
     * Mode 1 spans two tile widths, the whole two-by-two area; unknown modes give 0.
     */
    private int getViewWidth(int i)
    {
        switch(i)
        {
        case 1:
            return viewWidth * 2;

        case 4:
            return viewWidth;

        case 8:
            return viewWidth;
        }
        return 0;
    }

    /**
     * GL window coordinates grow upward, so the first row of slots (0 to 1 in mode 4, 0 to 3 in
     * mode 8) sits one tile height above viewOffsetY and the remaining slots sit at viewOffsetY.
     */
    private int getViewY(int i, int j)
    {
        switch(i)
        {
        case 1:
            return 0 + viewOffsetY;

        case 4:
            if(j < 2)
                return viewOffsetY + viewHeight;
            else
                return viewOffsetY + 0;

        case 8:
            if(j < 4)
                return viewOffsetY + viewHeight;
            else
                return viewOffsetY + 0;
        }
        return 0;
    }

    private int getViewHeight(int i)
    {
        switch(i)
        {
        case 1:
            return viewHeight * 2;

        case 4:
            return viewHeight;

        case 8:
            return viewHeight;
        }
        return 0;
    }

    /**
     * The 2 px inset is applied on both sides, so drawn content is 4 px smaller than the tile in
     * each direction, leaving room for the border pass.
     */
    private static int getViewMargin(int i)
    {
        switch(i)
        {
        default:
            return 0;

        case 1:
        case 4:
        case 8:
            return 2;
        }
    }

    /**
     * Flat counterpart of drawChannel with the same source selection, but it uses frame value 5
     * and the channel's texCoordBuffers, which the green block correction may have rewritten. It
     * then places the quad with the pan, roll and scale from setChannelView before drawing and
     * serving any snapshot request.
     */
    private void drawViewChannel(int channel)
    {
        Log.v("zzz_dewarp", "nofi ch" + channel +
            " yuvon = " + yuvFrameReady[channel] +
            " bgOn = " + backgroundOn[channel] +
            " bmpOn = " + bitmapOn[channel]);
        int programIdx = 0;
        if(yuvFrameReady[channel])
        {
            backgroundOn[channel] = true;
            if(currentProgram != 1)
            {
                currentProgram = 1;
                GLES20.glUseProgram(yuvProgram);
            }
            synchronized(frameLocks[channel])
            {
                if(frameAvailable[channel])
                {
                    Log.v("zzz_dewarp", "nofi ch" + channel + " updateTexImage");
                    try
                    {
                        if(surfaceTextures[channel] != null)
                            surfaceTextures[channel].updateTexImage();
                    }
                    catch(Exception e)
                    {
                        Log.e("zzz_dewarp", "updateTexImage 0 exception = " + Log.getStackTraceString(e));
                    }
                    frameAvailable[channel] = false;
                }
            }
            if(AppState.getInstance().isDebugMode() == false)
            {
                if(droppedFrames[channel] > 0)
                {
                    droppedFrames[channel] -= 1;
                    Log.v("zzz_dewarp", "ch" + channel + " drop a frame remain " + droppedFrames[channel]);
                    return;
                }
            }
            // Video binding as in drawChannel: unit GL_TEXTURE0 + channel on the external target.
            GLES20.glActiveTexture(33984 + channel);
            GLES20.glBindTexture(textureTarget, channelTextures[channel]);
            GLES20.glUniform1i(samplerUniforms[0], channel);
            GLES20.glUniform1f(frameUniforms[0], 5F);
            programIdx = 0;
        }
        else if(backgroundOn[channel])
        {
            if(currentProgram != 1)
            {
                currentProgram = 1;
                GLES20.glUseProgram(yuvProgram);
            }
            GLES20.glActiveTexture(33984 + channel);
            GLES20.glBindTexture(textureTarget, channelTextures[channel]);
            GLES20.glUniform1i(samplerUniforms[0], channel);
            GLES20.glUniform1f(frameUniforms[0], 5F);
            programIdx = 0;
        }
        else
        {
            boolean debugBitmap = bitmapOn[channel] && AppState.getInstance().isDebugMode();
            if(debugBitmap)
            {
                AppState app_state = AppState.getInstance();
                SessionStatus status = app_state.getSlot(channel);
                if(status.directConn != 1 && !app_state.isSlotActive(channel))
                    return;
                currentProgram = 0;
                GLES20.glUseProgram(bitmapProgram);
                if(app_state.cameras[channel] == null)
                    return;
                try
                {
                    String tmpPath = app_state.cameras[channel].getIconPath() + ".tmp";
                    File tmpFile = new File(tmpPath);
                    String oldPath = app_state.cameras[channel].getIconPath() + ".tmp_o";
                    new File(oldPath);
                    // Same reload rule as in drawChannel: only with no cached bitmap, a changed
                    // file length, an active or direct session and a set pair flag.
                    if(bitmaps[channel] == null && lastFileSizes[channel] != tmpFile.length())
                    {
                        if(status.directConn != 1 && !app_state.isSlotActive(channel))
                            return;
                        if(app_state.getPairFlag(channel, 0) || app_state.getPairFlag(channel, 1))
                            if(tmpFile.exists() && tmpFile.length() > 0L)
                            {
                                if(bitmaps[channel] != null)
                                {
                                    bitmaps[channel].recycle();
                                    bitmaps[channel] = null;
                                }
                                bitmaps[channel] = decodeSampledBitmap(tmpFile, 320, 240);
                                if(bitmaps[channel] == null)
                                    Log.v("zzz_dewarp", "ch" + channel + " 1789 bitmap is null!!!");
                                Log.d("sam_render", "ch" + channel + ": req_img: show_file=" + tmpPath + ", " + tmpFile.length() + " , last bmp length =  " + lastFileSizes[channel]);
                                lastFileSizes[channel] = tmpFile.length();
                            } else
                            {
                                Log.v("zzz_dewarp", "ch" + channel + "1790 new image file not found draw view");
                            }
                    }
                    if(bitmaps[channel] == null)
                    {
                        Log.v("zzz_dewarp", "ch" + channel + " 1809 first image bitmap not found");
                        return;
                    }
                }
                catch(Exception exception)
                {
                    Log.e("zzz_dewarp", " 1803 drawview e=" + Log.getStackTraceString(exception));
                    return;
                }
                // Bitmap on unit GL_TEXTURE0 + channel + 4 as GL_TEXTURE_2D with linear filtering
                // and clamp-to-edge, as in drawChannel.
                GLES20.glActiveTexture(33984 + channel + 4);
                GLES20.glBindTexture(3553, textureIds[channel + 4]);
                GLES20.glUniform1i(samplerUniforms[1], channel + 4);
                GLES20.glUniform1f(frameUniforms[1], 5F);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameteri(3553, 10242, 33071);
                GLES20.glTexParameteri(3553, 10243, 33071);
                if(bitmaps[channel] != null && !bitmaps[channel].isRecycled())
                {
                    GLUtils.texImage2D(3553, 0, bitmaps[channel], 0);
                    programIdx = 1;
                } else
                {
                    Log.i("zzz_dewarp", " 1501 drawview Bmp is recycled");
                    return;
                }
            } else
            {
                // Non-debug bitmap branch: draws only an already stored bitmap.
                if(!bitmapOn[channel] || AppState.getInstance().isDebugMode() == true)
                    return;
                currentProgram = 0;
                GLES20.glUseProgram(bitmapProgram);
                try
                {
                    if(bitmaps[channel] == null)
                    {
                        Log.v("zzz_dewarp", "ch" + channel + " 2201 first image bitmap not found");
                        return;
                    }
                }
                catch(Exception exception)
                {
                    Log.e("zzz_dewarp", " 2205 drawview e=" + Log.getStackTraceString(exception));
                    return;
                }
                GLES20.glActiveTexture(33984 + channel + 4);
                GLES20.glBindTexture(3553, textureIds[channel + 4]);
                GLES20.glUniform1i(samplerUniforms[1], channel + 4);
                GLES20.glUniform1f(frameUniforms[1], 5F);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameteri(3553, 10242, 33071);
                GLES20.glTexParameteri(3553, 10243, 33071);
                if(bitmaps[channel] != null && !bitmaps[channel].isRecycled())
                {
                    GLUtils.texImage2D(3553, 0, bitmaps[channel], 0);
                    Log.v("zzz_dewarp", "ch" + channel + " draw bmp");
                    programIdx = 1;
                } else
                {
                    Log.i("zzz_dewarp", " 1501 drawview Bmp is recycled");
                    return;
                }
            }
        }
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttribs[programIdx], 3, 5126, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttribs[programIdx]);
        texCoordBuffers[channel].position(0);
        GLES20.glVertexAttribPointer(secondTexCoordAttribs[programIdx], 2, 5126, false, 0, texCoordBuffers[channel]);
        GLES20.glEnableVertexAttribArray(secondTexCoordAttribs[programIdx]);
        // This aliases mvpMatrices[channel], so the translate below and the later rotate and scale
        // all modify the same matrix.
        float mvp[] = mvpMatrices[channel];
        // Horizontal translation that keeps the rotated, scaled view anchored
        float translateX = 0.0F;
        // diagonal is the tile diagonal times the scale and baseAngle the corner angle atan(H /
        // W). With roll 0, cos(baseAngle) * diagonal / 2 equals scale * W / 2, so in mode 4
        // translateX = (offsetX + (scale - 1) * W / 2) * 2 / W * 0.8. That keeps the scaled quad's
        // left edge at -0.8 when offsetX is 0; a 160 px pan on a 640 px tile at scale 1 gives 0.4.
        float diagonal = (float)(Math.sqrt((float)viewWidth * viewWidth + (float)viewHeight * viewHeight) * scaleFactors[channel]);
        float baseAngle = (float)Math.atan((float)viewHeight / viewWidth);
        switch(viewMode)
        {
        // Mode 1 uses the same formula on the double-size view: the tile-based diagonal is half of
        // the full view's, and the divisor is viewWidth * 2.
        case 1:
            translateX = (float)((offsetX[channel] - (viewWidth - Math.cos(baseAngle + rollAngle[channel] * 3.141592653589793D / 180D) * diagonal)) * 2D / (viewWidth * 2.0F)) * 0.8F;
            break;

        case 4:
            translateX = (float)((offsetX[channel] - (viewWidth / 2.0F - Math.cos(baseAngle + rollAngle[channel] * 3.141592653589793D / 180D) * (diagonal / 2.0F))) * 2D / viewWidth) * 0.8F;
            break;

        default:
            break;
        }
        // Vertical translation, same idea
        float translateY = 0.0F;
        // Vertical counterpart: pixel offsets grow downward while quad y grows upward, so offsetY
        // is subtracted. With roll 0 the top edge stays at 0.6, and 0.6 converts pixels to quad
        // units; nonzero roll enters through the sine of baseAngle + roll.
        float diagonal2 = (float)(Math.sqrt((float)viewWidth * viewWidth + (float)viewHeight * viewHeight) * scaleFactors[channel]);
        float baseAngle2 = (float)Math.atan((float)viewHeight / viewWidth);
        switch(viewMode)
        {
        case 1:
            translateY = (float)((viewHeight - diagonal2 * Math.sin(rollAngle[channel] * 3.141592653589793D / 180D + baseAngle2) - offsetY[channel]) * 2D / (viewHeight * 2.0F)) * 0.6F;
            break;

        case 4:
            translateY = (float)((viewHeight / 2.0F - diagonal2 / 2.0F * Math.sin(rollAngle[channel] * 3.141592653589793D / 180D + baseAngle2) - offsetY[channel]) * 2D / viewHeight) * 0.6F;
            break;

        default:
            break;
        }
        // Matrix calls post-multiply, so vertices are scaled first, then rotated by -rollAngle
        // about z, then translated.
        Matrix.translateM(mvp, 0, translateX, translateY, 0.0F);
        Matrix.rotateM(mvpMatrices[channel], 0, -rollAngle[channel], 0.0F, 0.0F, 1.0F);
        Matrix.scaleM(mvpMatrices[channel], 0, scaleFactors[channel], scaleFactors[channel], 1.0F);
        GLES20.glUniformMatrix4fv(mvpUniforms[programIdx], 1, false, mvpMatrices[channel], 0);
        GLES20.glViewport(getViewMargin(viewMode) + getViewX(viewMode, channel % viewMode), getViewMargin(viewMode) + getViewY(viewMode, channel % viewMode), getViewWidth(viewMode) - 2 * getViewMargin(viewMode), getViewHeight(viewMode) - 2 * getViewMargin(viewMode));
        GLES20.glDrawArrays(4, 0, 6);
        if(snapshotSlots[channel].done)
        {
            saveScreenshot(snapshotSlots[channel].count, getViewMargin(viewMode) + getViewX(viewMode, channel % viewMode), getViewMargin(viewMode) + getViewY(viewMode, channel % viewMode), getViewWidth(viewMode) - 2 * getViewMargin(viewMode), getViewHeight(viewMode) - 2 * getViewMargin(viewMode));
            snapshotSlots[channel].done = false;
        }
    }

    /**
     * Flag 1 enables dewarp with yuvSource 0, flag 2 with yuvSource 1, and any other value
     * disables dewarp; the result is 0 in every case.
     */
    public final int setChannelSource(int channel, int flag)
    {
        switch(flag)
        {
        case 1:
            yuvSource[channel] = 0;
            channelEnabled[channel] = true;
            return 0;

        case 2:
            yuvSource[channel] = 1;
            channelEnabled[channel] = true;
            return 0;
        }
        channelEnabled[channel] = false;
        return 0;
    }

    /**
     * Parses profile XML and copies each profile element's lens values into the channel, so with
     * several profiles the last one wins. Returns -1 for a bad channel, blank text or an
     * unparsable document, otherwise 0. With no profile elements channelEnabled is left as it was.
     * If any value fails to parse, the channel is disabled, but values already stored stay.
     * Example: width 1920, height 1080, radius 540, pixelSize 1 gives radiusScale 0.5 and whRatio
     * 0.5625.
     */
    public final int loadProfile(int channel, String xml)
    {
        if(channel < 0 || channel >= channelEnabled.length)
            return -1;
        if(MessageUtil.isBlank(xml))
            return -1;
        XmlParser xmlparser = new XmlParser();
        Document document = XmlParser.parse(xml);
        if(document == null)
            return -1;
        NodeList nodelist = document.getElementsByTagName("profile");
        if(nodelist.getLength() > 0)
            channelEnabled[channel] = true;
        try
        {
            for(int i = 0; i < nodelist.getLength(); i++)
            {
                Element element = (Element)nodelist.item(i);
                float width = Float.parseFloat(xmlparser.getText(element, "width"));
                float height = Float.parseFloat(xmlparser.getText(element, "height"));
                float p1 = Float.parseFloat(xmlparser.getText(element, "p1"));
                float p2 = Float.parseFloat(xmlparser.getText(element, "p2"));
                float p3 = Float.parseFloat(xmlparser.getText(element, "p3"));
                float p4 = Float.parseFloat(xmlparser.getText(element, "p4"));
                float cx = Float.parseFloat(xmlparser.getText(element, "center_x"));
                float cy = Float.parseFloat(xmlparser.getText(element, "center_y"));
                float radius = Float.parseFloat(xmlparser.getText(element, "radius"));
                float pixelSize = Float.parseFloat(xmlparser.getText(element, "pixelSize"));
                int ceiling = Integer.parseInt(xmlparser.getText(element, "ceiling"));
                distortionCoeff0[channel] = p1;
                distortionCoeff1[channel] = p2;
                distortionCoeff2[channel] = p3;
                distortionCoeff3[channel] = p4;
                centerX[channel] = cx;
                centerY[channel] = cy;
                configWidth[channel] = (int)width;
                configHeight[channel] = (int)height;
                radiusScale[channel] = radius / height / pixelSize;
                whRatio[channel] = height / width;
                ceilingValue[channel] = ceiling;
                yuvSource[channel] = 1;
            }

        }
        catch(Exception exception)
        {
            channelEnabled[channel] = false;
        }
        return 0;
    }

    /**
     * Returns -1 for a null camera and -2 for an index above 3. The slot is replaced unless it
     * already holds a camera equal to the new one, and both outcomes return 0.
     */
    public final int setCamera(Camera camera, int i)
    {
        if(camera == null)
            return -1;
        if(i > 3)
            return -2;
        if((cameras[i] != null || camera == null) && (cameras[i] == null || cameras[i].equals(camera)))
            return 0;
        cameras[i] = camera;
        return 0;
    }

    /**
     * Dividing by the cosine of the rotation enlarges the quad as it turns; at 30 degrees a scale
     * of 1 becomes 1 / 0.866 = 1.1547.
     */
    public final void setChannelView(float scale, float dx, float dy, float rotation, int channel)
    {
        offsetX[channel] = dx;
        offsetY[channel] = dy;
        rollAngle[channel] = rotation;
        scaleFactors[channel] = (float)((double)scale / Math.cos((double)rotation * 3.1415926535897931D / 180D));
    }

    public final void markYuvReady(int ch)
    {
        yuvFrameReady[ch] = true;
    }

    /**
     * Stores the request in the GL-slot glIndex; the next draw of that slot reads back its tile
     * and writes the camera at camIndex. snapshotType is shared, so the latest call's type applies
     * to every pending slot.
     */
    public final void doSnapShot(int type, int glIndex, int camIndex)
    {
        Log.v("zzz_dewarp", "doSnapShot type = manual_snapshot " + type + " gl_index = " + glIndex + " cam_index = " + camIndex);
        snapshotType = type;
        snapshotSlots[glIndex].count = camIndex;
        snapshotSlots[glIndex].done = true;
    }

    /**
     * Restores pan, gestures, scale, zoom and orientation to their start values; flag is not read.
     * yuvSource becomes 1 only when the focused channel is enabled and this channel's ceilingValue
     * is 0.
     */
    public final void resetChannel(int channel, boolean flag)
    {
        offsetX[channel] = 0;
        offsetY[channel] = 0;
        yawAccum[channel] = 0;
        yawSum[channel] = 0;
        pitchAccum[channel] = 0;
        rollAngle[channel] = 0;
        rollAccum[channel] = 0;
        scaleFactors[channel] = 1;
        zoomDistances[channel] = defaultZoom;
        Matrix.setIdentityM(channelMatrices[channel], 0);
        if(channelEnabled[focusedChannel] && ceilingValue[channel] == 0)
            yuvSource[channel] = 1;
    }

    public final boolean isShadersLoaded()
    {
        return shadersLoaded;
    }

    /**
     * Clearing both flags stops the video path, including the latched last frame, so the next draw
     * falls through to the bitmap branches.
     */
    public final int clearChannelFrame(int ch, boolean flag)
    {
        if(ch > 3)
            return -1;
        yuvFrameReady[ch] = false;
        backgroundOn[ch] = false;
        return 0;
    }

    /**
     * Rotation deltas add up until the next frame consumes them, but zoom is absolute: f3 = 2
     * gives 1.5. drawChannelWarped accepts zoom only within [0.17, 2.5], a factor of about 0.227
     * to 3.33.
     */
    public final void rotateChannel(float f, float f1, float f2, float f3, int i)
    {
        yawAccum[i] += f;
        yawSum[i] += yawAccum[i];
        pitchAccum[i] += f1;
        rollAccum[i] += f2;
        zoomDistances[i] = defaultZoom * f3;
    }

    /**
     * End is exclusive, so (0, 4) draws all four channels; a value above 4 becomes 0, and an end
     * of 0 draws nothing.
     */
    public final void setChannelRange(int i, int j)
    {
        channelRangeStart = i;
        channelRangeEnd = j;
        if(channelRangeStart > 4)
            channelRangeStart = 0;
        if(channelRangeEnd > 4)
            channelRangeEnd = 0;
    }

    public final boolean isChannelEnabled(int i)
    {
        return channelEnabled[i];
    }

    public final int setFrameWidth(int i, int j)
    {
        try
        {
            frameWidths[0] = j;
        }
        catch(Exception exception)
        {
            return 0;
        }
        return 0;
    }

    /**
     * Turning bitmaps off also drops the latched video frame, so with yuvFrameReady false the
     * channel is not drawn at all.
     */
    public final int setBitmapOn(int channel, boolean flag)
    {
        if(channel > 3)
            return -1;
        bitmapOn[channel] = flag;
        if(!flag)
            backgroundOn[channel] = flag;
        return 0;
    }

    public final void setViewMode(int i)
    {
        viewMode = i;
        if(viewMode > 4)
            viewMode = 4;
    }

    public final int setFrameHeight(int i, int j)
    {
        try
        {
            frameHeights[0] = j;
        }
        catch(Exception exception)
        {
            return 0;
        }
        return 0;
    }

    public final int requestGreenBlockCheck(int channel, boolean flag)
    {
        try
        {
            greenBlockPending[0] = true;
        }
        catch(Exception exception)
        {
            return 0;
        }
        return 0;
    }

    public final boolean isYuvFrameReady(int channel)
    {
        if(channel > 3)
            return false;
        else
            return yuvFrameReady[channel];
    }

    /**
     * Runs once per frame on the GL thread: clears color and depth (16640 is both bit masks),
     * derives the tile layout from surface size, debug mode, layoutMode and viewMode, rebuilds
     * matrices and uniform locations, then draws each channel in [channelRangeStart,
     * channelRangeEnd). After each channel it draws the frame borders for grid modes and runs any
     * pending green block check.
     */
    @Override
    public final void onDrawFrame(GL10 gl)
    {
        GLES20.glClear(16640);
        if(renderState != 1)
            return;
        frameCount++;
        // Portrait: two 4:3 tiles across, with the grid pushed to the top of the surface. For 1080
        // by 1920, viewWidth is 540, viewHeight 405 and viewOffsetY 1920 - 810 = 1110.
        if(surfaceHeight > surfaceWidth)
        {
            viewWidth = surfaceWidth / 2;
            viewHeight = 3 * viewWidth / 4;
            viewOffsetY = surfaceHeight - viewHeight * 2;
            viewOffsetX = 0;
        } else
        if(AppState.getInstance().isDebugMode())
            switch(layoutMode)
            {
            case 3:
                viewHeight = surfaceHeight / 2;
                viewWidth = surfaceWidth / 2;
                viewOffsetX = 0;
                viewOffsetY = 0;
                break;

            default:
                viewHeight = surfaceHeight / 2;
                viewWidth = ((viewHeight * 4) / 3);
                // Centers two 4:3 tiles plus 88 px across the width; on 1920 by 1080, viewHeight
                // 540 and viewWidth 720 give viewOffsetX (1920 - 1528) / 2 = 196.
                viewOffsetX = (surfaceWidth - (viewWidth * 2 + 64 + 24)) / 2;
                viewOffsetY = 0;
                break;
            }
        else
        switch(layoutMode)
        {
        case 1:
            // Chooses whichever fits: full-width tiles when a 4:3 area of the surface height would
            // be wider than the surface, otherwise full-height tiles centered horizontally.
            if(surfaceHeight * 4 / 3 > surfaceWidth)
            {
                viewWidth = surfaceWidth / 2;
                viewHeight = 3 * viewWidth / 4;
                viewOffsetX = 0;
                viewOffsetY = surfaceHeight - viewHeight * 2;
            } else
            {
                viewHeight = surfaceHeight / 2;
                viewWidth = ((viewHeight * 4) / 3);
                viewOffsetX = (surfaceWidth - viewWidth * 2) / 2;
                viewOffsetY = 0;
            }
            break;

        case 2:
            if(viewMode == 1 || viewMode == 4)
            {
                viewHeight = surfaceHeight / 2;
                viewWidth = surfaceWidth / 2;
                viewOffsetX = 0;
                viewOffsetY = 0;
            } else
            if(viewMode == 8)
            {
                viewHeight = surfaceHeight / 2;
                viewWidth = surfaceWidth / 4;
                viewOffsetX = 0;
                viewOffsetY = 0;
            }
            break;

        case 3:
            viewHeight = surfaceHeight / 2;
            viewWidth = surfaceWidth / 2;
            viewOffsetX = 0;
            viewOffsetY = 0;
            break;

        default:
            // Leaves room for the side panel and the top bar
            int sideSpace = 240 + 10;
            int topSpace = 64 + 20;
            int availWidth = surfaceWidth - sideSpace;
            int availHeight = surfaceHeight - topSpace;
            // On 1920 by 1080 the available area is 1670 by 996; 996 * 4 / 3 = 1328 fits, so mode
            // 4 tiles are 664 by 498 at viewOffsetY 84.
            if(viewMode == 1 || viewMode == 4)
                if(availHeight * 4 / 3 <= availWidth)
                {
                    viewOffsetX = 0;
                    viewOffsetY = topSpace;
                    viewHeight = availHeight / 2;
                    viewWidth = ((viewHeight * 4) / 3);
                } else
                {
                    viewWidth = availWidth / 2;
                    viewHeight = 3 * viewWidth / 4;
                    viewOffsetX = 0;
                    viewOffsetY = surfaceHeight - viewHeight * 2;
                }
            else
            if(viewMode == 8)
                if(availHeight * 4 / 3 <= availWidth)
                {
                    viewOffsetX = 0;
                    viewWidth = availHeight * 4 / 3 / 4;
                    viewHeight = 3 * viewWidth / 4;
                    viewOffsetY = (availHeight - viewHeight * 2) / 2 + topSpace;
                } else
                {
                    viewOffsetX = 0;
                    viewWidth = availWidth / 4;
                    viewHeight = 3 * viewWidth / 4;
                    viewOffsetY = (availHeight - viewHeight * 2) / 2 + topSpace;
                }
            break;
        }
        Matrix.setIdentityM(cameraMatrix, 0);
        Matrix.translateM(cameraMatrix, 0, 0.0F, 0.0F, -5F);
        Matrix.rotateM(cameraMatrix, 0, 360.0F, 0.0F, 1.0F, 0.0F);
        Matrix.translateM(cameraMatrix, 0, 0.0F, 0.0F, 2.0F);
        Matrix.multiplyMV(transformedOrigin, 0, cameraMatrix, 0, originPoint, 0);
        Matrix.multiplyMV(viewSpacePoint, 0, viewMatrix, 0, transformedOrigin, 0);
        // The model sits at z = -3 in front of the eye set by onSurfaceCreated; mvpMatrices[0]
        // holds view * model until projection is applied below.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0.0F, 0.0F, -3F);
        Matrix.multiplyMM(mvpMatrices[0], 0, viewMatrix, 0, modelMatrix, 0);
        int program;
        // Runs bitmapProgram first and yuvProgram last, so yuvProgram is the program in use when
        // the channel loop starts.
        for(int j = 1; j >= 0; j--)
        {
            if(j == 0)
                program = yuvProgram;
            else
                program = bitmapProgram;
            GLES20.glUseProgram(program);
            mvpUniforms[j] = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
            imageRatioUniforms[j] = GLES20.glGetUniformLocation(program, "image_ratio");
            distortP0Uniforms[j] = GLES20.glGetUniformLocation(program, "p0");
            distortP1Uniforms[j] = GLES20.glGetUniformLocation(program, "p1");
            distortP2Uniforms[j] = GLES20.glGetUniformLocation(program, "p2");
            distortP3Uniforms[j] = GLES20.glGetUniformLocation(program, "p3");
            fovUniforms[j] = GLES20.glGetUniformLocation(program, "View_fov");
            mercatorRadiusUniforms[j] = GLES20.glGetUniformLocation(program, "View_mercator_radius");
            tuUniforms[j] = GLES20.glGetUniformLocation(program, "View_tu");
            tvUniforms[j] = GLES20.glGetUniformLocation(program, "View_tv");
            viewHeightUniforms[j] = GLES20.glGetUniformLocation(program, "View_Height");
            viewWidthUniforms[j] = GLES20.glGetUniformLocation(program, "View_Width");
            x0Uniforms[j] = GLES20.glGetUniformLocation(program, "X0");
            y0Uniforms[j] = GLES20.glGetUniformLocation(program, "Y0");
            ceilingUniforms[j] = GLES20.glGetUniformLocation(program, "ceiling");
            whRatioUniforms[j] = GLES20.glGetUniformLocation(program, "WHRatio");
            viewModeUniforms[j] = GLES20.glGetUniformLocation(program, "View_Mode");
            frameUniforms[j] = GLES20.glGetUniformLocation(program, "frame");
            mercatorRatioUniforms[j] = GLES20.glGetUniformLocation(program, "View_mercator_ratio");
            xyzRotateUniforms[j] = GLES20.glGetUniformLocation(program, "View_xyzRotate");
            yuvOnUniforms[j] = GLES20.glGetUniformLocation(program, "yuvOn");
            pShiftUniforms[j] = GLES20.glGetUniformLocation(program, "P_shift");
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(positionAttribs[j], 3, 5126, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionAttribs[j]);
            GLES20.glUniform1f(fovUniforms[j], 1.0F);
            // tu and tv are the image sides over its diagonal; 800 by 600 gives 0.8 and 0.6, and
            // View_mercator_ratio becomes 1.2653637277230025 / 0.8, about 1.5817.
            GLES20.glUniform1f(tuUniforms[j], (float)(imageWidth / Math.sqrt((imageWidth * imageWidth + imageHeight * imageHeight))));
            GLES20.glUniform1f(tvUniforms[j], (float)(imageHeight / Math.sqrt((imageWidth * imageWidth + imageHeight * imageHeight))));
            GLES20.glUniform1f(viewHeightUniforms[j], imageHeight);
            GLES20.glUniform1f(viewWidthUniforms[j], imageWidth);
            GLES20.glUniform1f(viewModeUniforms[j], 1.0F);
            GLES20.glUniform1f(frameUniforms[j], 1.0F);
            GLES20.glUniform1f(mercatorRatioUniforms[j], (float)(1.2653637277230025D / (imageWidth / Math.sqrt((imageWidth * imageWidth + imageHeight * imageHeight)))));
            GLES20.glUniform1i(yuvOnUniforms[j], 1);
            if(j == 0)
                samplerUniforms[j] = GLES20.glGetUniformLocation(program, "tex_1_1");
            else
                samplerUniforms[j] = GLES20.glGetUniformLocation(program, "sampler_tex");
            positionAttribs[j] = GLES20.glGetAttribLocation(program, "a_Position");
            colorAttribs[j] = GLES20.glGetAttribLocation(program, "a_Color");
            texCoordAttribs[j] = GLES20.glGetAttribLocation(program, "a_TexCoordinate");
            secondTexCoordAttribs[j] = GLES20.glGetAttribLocation(program, "a_TexCoordinate");
            GLES20.glUniformMatrix4fv(0, 1, false, mvpMatrices[0], 0);
        }

        Matrix.multiplyMM(combinedMatrix, 0, projectionMatrix, 0, mvpMatrices[0], 0);
        for(int i1 = 1; i1 < 4; i1++)
            Matrix.multiplyMM(mvpMatrices[i1], 0, projectionMatrix, 0, mvpMatrices[0], 0);

        Matrix.multiplyMM(mvpMatrices[0], 0, projectionMatrix, 0, mvpMatrices[0], 0);
        for(int channel = channelRangeStart; channel < channelRangeEnd; channel++)
        {
            // In single-view mode the loop variable is replaced by the focused channel, and the
            // break at the end stops after that one channel.
            if(viewMode == 1)
                channel = focusedChannel;
            outOfRangeCount[channel] = 0;
            float f1;
            float f2;
            // In single-view mode the warped draw gets the full two-by-two size, which scales the
            // gesture angles in drawChannelWarped.
            if(viewMode == 1)
            {
                f1 = 2 * viewWidth;
                f2 = 2 * viewHeight;
            } else
            {
                f1 = viewWidth;
                f2 = viewHeight;
            }
            if(channelEnabled[channel])
                drawChannel(channel, f1, f2);
            else
                drawViewChannel(channel);
            // Grid border pass with yuvProgram: frame value 1 over the inset area, then 3 for the
            // focused tile or 2 otherwise over the full tile, which includes the 2 px margin. The
            // focus test compares channelRangeStart + slot in mode 4 but the bare slot in mode 8.
            if(viewMode == 4 || viewMode == 8)
            {
                // Draws the view frame; the focused view gets a highlighted border
                int slot = channel % viewMode;
                if(currentProgram != 1)
                    GLES20.glUseProgram(yuvProgram);
                GLES20.glUniform1f(frameUniforms[0], 1F);
                GLES20.glUniformMatrix4fv(mvpUniforms[0], 1, false, combinedMatrix, 0);
                GLES20.glViewport(getViewMargin(viewMode) + getViewX(viewMode, slot), getViewMargin(viewMode) + getViewY(viewMode, slot), getViewWidth(viewMode) - 2 * getViewMargin(viewMode), getViewHeight(viewMode) - 2 * getViewMargin(viewMode));
                GLES20.glDrawArrays(4, 0, 6);
                if(channelRangeStart + slot == focusedChannel && viewMode == 4 || slot == focusedChannel && viewMode == 8)
                    GLES20.glUniform1f(frameUniforms[0], 3F);
                else
                    GLES20.glUniform1f(frameUniforms[0], 2.0F);
                GLES20.glUniformMatrix4fv(mvpUniforms[0], 1, false, combinedMatrix, 0);
                GLES20.glViewport(getViewX(viewMode, slot), getViewY(viewMode, slot), getViewWidth(viewMode), getViewHeight(viewMode));
                GLES20.glDrawArrays(4, 0, 6);
            }
            // Pending checks only run for devices that matched the model list; on other devices
            // the flag is simply cleared.
            if(greenBlockPending[channel])
            {
                if(greenBlockEnabled && greenBlockModelIndex != -1)
                {
                    // Inspects the first pixel row of the view for the green block pattern
                    int keepPending = 0;
                    boolean greenBlock = false;
                    try
                    {
                        int x = getViewX(viewMode, channel) + getViewMargin(viewMode);
                        int y = getViewY(viewMode, channel) + getViewMargin(viewMode);
                        int width = getViewWidth(viewMode) - 2 * getViewMargin(viewMode);
                        int height = getViewHeight(viewMode) - 2 * getViewMargin(viewMode);
                        pixelBuffer.position(0);
                        // glReadPixels starts at the lower-left corner, so the row examined is the
                        // bottom row of the tile.
                        GLES20.glReadPixels(x, y, width, height, 6408, 5121, pixelBuffer);
                        byte row[] = new byte[width * 4];
                        int sameCounts[] = new int[4];
                        pixelBuffer.position(0);
                        pixelBuffer.get(row, 0, row.length);
                        // Counts, per RGBA component, adjacent pixel pairs that are equal and
                        // nonzero; a uniform nonzero component over width w gives w - 1.
                        for(int px = 0; px < width - 1; px++)
                        {
                            if(row[px * 4] != 0 && row[(px + 1) * 4] != 0 && row[px * 4] == row[(px + 1) * 4])
                                sameCounts[0]++;
                            if(row[px * 4 + 1] != 0 && row[(px + 1) * 4 + 1] != 0 && row[px * 4 + 1] == row[(px + 1) * 4 + 1])
                                sameCounts[1]++;
                            if(row[px * 4 + 2] != 0 && row[(px + 1) * 4 + 2] != 0 && row[px * 4 + 2] == row[(px + 1) * 4 + 2])
                                sameCounts[2]++;
                            if(row[px * 4 + 3] != 0 && row[(px + 1) * 4 + 3] != 0 && row[px * 4 + 3] == row[(px + 1) * 4 + 3])
                                sameCounts[3]++;
                        }

                        Log.d("zzz", String.format("green_blk: w=%d, %d %d %d %d", Integer.valueOf(width), Integer.valueOf(sameCounts[0]), Integer.valueOf(sameCounts[1]), Integer.valueOf(sameCounts[2]), Integer.valueOf(sameCounts[3])));
                        // A green block is G and A constant and nonzero across the row with no
                        // equal pairs in R or B; for width 636 that is counts 0, 635, 0, 635. If
                        // only A is constant the check stays pending for the next frame, and any
                        // other pattern, or an exception, ends it.
                        if(sameCounts[0] == 0 && sameCounts[1] == width - 1 && sameCounts[2] == 0 && sameCounts[3] == width - 1)
                        {
                            greenBlock = true;
                        } else
                        {
                            if(sameCounts[0] == 0 && sameCounts[1] == 0 && sameCounts[2] == 0 && sameCounts[3] == width - 1)
                                keepPending = 1;
                            else
                                keepPending = 0;
                            greenBlock = false;
                        }
                    }
                    catch(Exception exception) { }
                    Log.d("zzz_dewarp", String.format("ch%d: det=%b, %d, %b, %d, %d", Integer.valueOf(channel), Boolean.valueOf(greenBlockEnabled), Integer.valueOf(greenBlockModelIndex), Boolean.valueOf(greenBlock), Integer.valueOf(frameHeights[channel]), Integer.valueOf(defaultHeights[channel])));
                    if(greenBlockEnabled && greenBlockModelIndex != -1 && greenBlock)
                    {
                        // Restarts from defaultCorners and shrinks the s = 1 and t = 1 entries to
                        // the valid fraction of the frame; a 360 px frame height against 480 sets
                        // t to 0.75 so only that part of the texture is shown. drawViewChannel
                        // uses the result from then on.
                        for(int k = 0; k < correctedCorners[channel].length; k++)
                            correctedCorners[channel][k] = defaultCorners[k];

                        if(frameWidths[channel] < defaultWidths[channel])
                        {
                            correctedCorners[channel][4] = (float)frameWidths[channel] / defaultWidths[channel];
                            correctedCorners[channel][8] = (float)frameWidths[channel] / defaultWidths[channel];
                            correctedCorners[channel][10] = (float)frameWidths[channel] / defaultWidths[channel];
                        }
                        if(frameHeights[channel] < defaultHeights[channel])
                        {
                            correctedCorners[channel][3] = (float)frameHeights[channel] / defaultHeights[channel];
                            correctedCorners[channel][7] = (float)frameHeights[channel] / defaultHeights[channel];
                            correctedCorners[channel][9] = (float)frameHeights[channel] / defaultHeights[channel];
                        }
                        texCoordBuffers[channel].position(0);
                        texCoordBuffers[channel].put(correctedCorners[channel]).position(0);
                    }
                    if(keepPending == 0)
                        greenBlockPending[channel] = false;
                } else
                {
                    greenBlockPending[channel] = false;
                }
            }
            if(viewMode == 1)
                break;
        }
    }

    /**
     * Stores the surface size for the layout in onDrawFrame and sets a frustum of ±0.8 by ±0.6 at
     * near plane 1, matching the 4:3 quad; viewports are set per tile while drawing, not here.
     */
    @Override
    public final void onSurfaceChanged(GL10 gl, int i, int j)
    {
        surfaceWidth = i;
        surfaceHeight = j;
        Log.e("zzz", "w=" + i + ", h=" + j);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        Matrix.frustumM(projectionMatrix, 0, -0.8F, 0.8F, -0.6F, 0.6F, 1.0F, 100F);
    }

    /**
     * Gathers the device's ABI, SDK level, GL renderer string and the Hardware line of
     * /proc/cpuinfo, which Properties can parse because ':' is one of its key separators. It then
     * enables green block checks for the first model entry that matches, and sets up GL state and
     * the shader programs once.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig eglconfig)
    {
        String s = Build.CPU_ABI;
        String s1 = Build.CPU_ABI2;
        int i = Build.VERSION.SDK_INT;
        String s2 = GLES20.glGetString(7937);
        Properties properties = new Properties();
        try
        {
            FileInputStream cpuInfoStream = new FileInputStream("/proc/cpuinfo");
            try
            {
                properties.load(cpuInfoStream);
            }
            finally
            {
                cpuInfoStream.close();
            }
        }
        catch(Exception exception) { }
        String s3 = properties.getProperty("Hardware");
        try
        {
            Log.d("zzz_dewarp", (new StringBuilder("care_dev: json=")).append(ResourceUtil.getString(AppState.getInstance().appContext, "CARE_DEV_VIDEO_GREEN_BLOCK")).toString());
            // The list comes from an app string resource as JSON; a missing key makes getString
            // throw, which ends the whole scan through the outer catch.
            JSONObject jsonobject = new JSONObject(ResourceUtil.getString(AppState.getInstance().appContext, "CARE_DEV_VIDEO_GREEN_BLOCK"));
            JSONArray jsonarray = jsonobject.getJSONArray("models");
            Log.d("zzz_dewarp", (new StringBuilder("jarr=")).append(jsonarray).toString());
            if(jsonarray != null && jsonarray.length() > 0)
            {
                // Enables green block detection when this device matches a listed model
                for(int j = 0; j < jsonarray.length(); j++)
                {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(j);
                    if(jsonobject1 == null)
                        continue;
                    String s4 = jsonobject1.getString("api_lv");
                    Log.d("zzz_dewarp", (new StringBuilder("vstr=")).append(s4).append(", ").append(i).toString());
                    s4 = jsonobject1.getString("arch");
                    Log.d("zzz_dewarp", (new StringBuilder("vstr=")).append(s4).append(", ").append(s).toString());
                    if(s4 == null || !s4.equalsIgnoreCase(s))
                        continue;
                    s4 = jsonobject1.getString("cpu");
                    Log.d("zzz_dewarp", (new StringBuilder("vstr=")).append(s4).append(", ").append(s3).toString());
                    if(s4 == null || !s4.equalsIgnoreCase(s3))
                        continue;
                    s4 = jsonobject1.getString("gpu");
                    Log.d("zzz_dewarp", (new StringBuilder("vstr=")).append(s4).append(", ").append(s2).toString());
                    if(s4 == null || !s4.equalsIgnoreCase(s2))
                    {
                        if(MessageUtil.isBlank(s4) || !s4.startsWith("PowerVR") || !s2.startsWith("PowerVR"))
                            continue;
                        greenBlockModelIndex = j;
                        greenBlockEnabled = true;
                        break;
                    }
                    greenBlockModelIndex = j;
                    greenBlockEnabled = true;
                    break;
                }

            }
        }
        catch(Exception exception1)
        {
            Log.d("zzz_dewarp", (new StringBuilder("care_dev: e=")).append(Log.getStackTraceString(exception1)).toString());
        }
        gl.glGetString(7937);
        // Enables face culling and depth testing (2884 and 2929).
        GLES20.glEnable(2884);
        GLES20.glEnable(2929);
        // Eye just in front of the origin at z -0.9999, looking down -z toward (0, 0, -5) with y
        // up.
        Matrix.setLookAtM(viewMatrix, 0, 0.0F, 0.0F, -0.9999F, 0.0F, 0.0F, -5F, 0.0F, 1.0F, 0.0F);
        for(int k = 0; k < 4; k++)
            surfaceReady[k] = true;

        // Both programs share the vertex shader and differ only in the fragment shader, one for
        // the external video texture and one for 2D bitmaps; attribute names are bound at link
        // time in the listed order. 16 texture names are generated, and max texture size and image
        // unit count are queried only for logging.
        if(!shadersLoaded)
        {
            String vertexSource = loadVertexShader("per_pixel_vertex_shader");
            String fragmentSource = loadFragmentShader("per_pixel_fragment_shader");
            yuvProgram = MessageUtil.linkProgram(MessageUtil.compileShader(35633, vertexSource), MessageUtil.compileShader(35632, fragmentSource), new String[] {
                "a_Position", "a_Color", "a_Normal", "a_TexCoordinate"
            });
            String vertexSource2 = loadVertexShader("per_pixel_vertex_shader");
            String fragmentSource2 = loadFragmentShader("per_pixel_fragment_shader_sample_two_d");
            bitmapProgram = MessageUtil.linkProgram(MessageUtil.compileShader(35633, vertexSource2), MessageUtil.compileShader(35632, fragmentSource2), new String[] {
                "a_Position", "a_Color", "a_Normal", "a_TexCoordinate"
            });
            GLES20.glGenTextures(16, textureIds, 0);
            shadersLoaded = true;
            int maxTextureSize[] = new int[1];
            GLES20.glGetIntegerv(3379, maxTextureSize, 0);
            int maxTextureUnits[] = new int[1];
            GLES20.glGetIntegerv(34930, maxTextureUnits, 0);
            Log.v("sam_openGL", (new StringBuilder("max texture size = ")).append(maxTextureSize[0]).append(" max texture num = ").append(maxTextureUnits[0]).toString());
        }
    }
}
