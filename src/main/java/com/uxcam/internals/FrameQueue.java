/*
 * Queues captured frames and encodes each one as a standalone H.264 picture into the session's
 * muxer track. addFrame appends the item under a lock on FrameQueue.class. It then runs the encode
 * task on a single background thread when called from the main thread, or inline on the calling
 * thread otherwise. The task converts the bitmap to RGB and then into the encoder's YUV frame,
 * writes fresh SPS and PPS units ahead of one encoded slice, and passes the length-prefixed result
 * to the track. On finishing, being skipped, or catching an exception inside its try, the task
 * removes the item and releases the session, so the list's size counts frames still in flight,
 * which FrameCapturer compares against 10.
 */
package com.uxcam.internals;

import android.graphics.Bitmap;
import android.os.Looper;

import com.uxcam.video.screen.codec.codecs.h264.io.model.NALUnit;
import com.uxcam.video.screen.codec.codecs.h264.io.model.NALUnitType;
import com.uxcam.video.screen.codec.codecs.h264.io.model.PictureParameterSet;
import com.uxcam.video.screen.codec.codecs.h264.io.model.SeqParameterSet;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FrameQueue extends ArrayList<FrameItem> {

    /**
     * One worker thread, so frames submitted from the main thread are encoded one at a time in
     * submission order.
     */
    private static final ExecutorService executor
            = Executors.newSingleThreadExecutor();

    @Override
    public final boolean add(FrameItem item) {
        // Routing add through addFrame means any plain add also schedules encoding of the item.
        return addFrame(item);
    }

    public final boolean addFrame(final FrameItem item) {

        Runnable task = new Runnable() {
            @Override
            public final void run() {
                ScreenManager.instance();
                ScreenSession encoder = ScreenManager.session();
                FrameEncodeTask task = new FrameEncodeTask(encoder);
                int frameNumber = item.frameNumber;
                // With encoding disabled, the item is only removed from the list and the session
                // released; no track data is written.
                if (FrameEncodeTask.enabled) {
                    Logger2.trace();
                    try {
                        task.bitmap = item.bitmap;
                        task.frameIndex = item.frameIndex;
                        Logger2.trace();
                        try {
                            Bitmap bitmap = task.bitmap;
                            if (bitmap != null) {
                                FrameEncoder frameEncoder = task.encoder;
                                FrameImage rgbFrame = FrameImage.create(Integer.parseInt(String.valueOf(bitmap.getWidth())),
                                        Integer.parseInt(String.valueOf(bitmap.getHeight())), ColorFormat.RGB);
                                ImageConverter.fromBitmap(bitmap, rgbFrame);
                                // Allocated once per encoder, sized from the first frame it sees,
                                // and reused for every later frame.
                                if (frameEncoder.yuvFrame == null) {
                                    frameEncoder.yuvFrame = FrameImage.create(rgbFrame.width, rgbFrame.height,
                                            SliceEncoder.supportedFormats()[0]);
                                }
                                // Duration in track time units: frameDuration, forced to 1 when
                                // fps is not positive, unless captureInterval exceeds 1000, where
                                // integer division applies, e.g. 2500 gives 2 while exactly 1000
                                // keeps frameDuration.
                                if (FrameEncoder.fps <= 0.0F) {
                                    FrameEncoder.frameDuration = 1;
                                }
                                int duration = FrameEncoder.frameDuration;
                                int interval = Config.captureInterval;
                                if (interval > 1000) {
                                    duration = interval / 1000;
                                }
                                frameEncoder.colorTransform.transform(rgbFrame, frameEncoder.yuvFrame);
                                ((Buffer) frameEncoder.outputBuffer).clear();
                                SliceEncoder sliceEncoder = frameEncoder.sliceEncoder;
                                FrameImage yuvFrame = frameEncoder.yuvFrame;
                                // The duplicate shares the output buffer's bytes but keeps its own
                                // position, starting at 0 after the clear above.
                                ByteBuffer out = frameEncoder.outputBuffer.duplicate();
                                CropArea crop = yuvFrame.crop;
                                int width = crop == null ? yuvFrame.width : crop.width;
                                int height = crop == null ? yuvFrame.height : crop.height;
                                FrameSize size = new FrameSize(width, height);

                                // sequence parameter set, sized in 16x16 macroblocks and cropped to the frame
                                SeqParameterSet sps = new SeqParameterSet();
                                int frameWidth = size.width;
                                // Width is rounded up to whole 16-pixel macroblocks: 1080 gives
                                // (1095 >> 4) - 1 = 67, i.e. 68 macroblocks.
                                int widthInMbsMinus1 = sps.pic_width_in_mbs_minus1 = (frameWidth + 15 >> 4) - 1;
                                int frameHeight = size.height;
                                int heightInMbsMinus1 = sps.pic_height_in_map_units_minus1 = (frameHeight + 15 >> 4) - 1;
                                sps.chroma_format_idc = ColorFormat.YUV420;
                                sps.profile_idc = 66;
                                sps.level_idc = 40;
                                sps.frame_mbs_only_flag = true;
                                int paddedWidth = widthInMbsMinus1 + 1 << 4;
                                int paddedHeight = heightInMbsMinus1 + 1 << 4;
                                // Cropping is only flagged when padding was added; a height of
                                // 1920 is already a multiple of 16 and gets no bottom crop.
                                sps.frame_cropping_flag = paddedWidth != frameWidth || paddedHeight != frameHeight;
                                // Crop offsets count 2-pixel units for 4:2:0: padded width 1088
                                // against 1080 gives (8 + 1) >> 1 = 4 units, trimming 8 pixels on
                                // the right.
                                sps.frame_crop_right_offset = paddedWidth - frameWidth + 1 >> 1;
                                sps.frame_crop_bottom_offset = paddedHeight - frameHeight + 1 >> 1;
                                PictureParameterSet pps = new PictureParameterSet();
                                // Initial QP is 26 + (-6) = 20.
                                pps.pic_init_qp_minus26 = -6;

                                // write SPS and PPS NAL units, each preceded by a start code
                                out.putInt(1);
                                // Each unit is preceded by putInt(1), the 4-byte start code 00 00
                                // 00 01 in ByteBuffer's default big-endian order.
                                NALUnitType spsType = NALUnitType.SPS;
                                new NALUnit(spsType, 3).write(out);
                                ByteBuffer spsBuffer = ByteBuffer.allocate(1024);
                                sps.write(spsBuffer);
                                ((Buffer) spsBuffer).flip();
                                NalUtils.escapeNal(spsBuffer, out);
                                out.putInt(1);
                                NALUnitType ppsType = NALUnitType.PPS;
                                new NALUnit(ppsType, 3).write(out);
                                ByteBuffer ppsBuffer = ByteBuffer.allocate(1024);
                                pps.write(ppsBuffer);
                                ((Buffer) ppsBuffer).flip();
                                NalUtils.escapeNal(ppsBuffer, out);

                                int mbWidth = sps.pic_width_in_mbs_minus1 + 1;
                                // Left-column and top-row buffers are replaced before every slice,
                                // so nothing from the previous frame carries over; a 68-macroblock
                                // width gives 1088 luma and 544 entries per chroma plane.
                                sliceEncoder.leftRow = new int[][]{new int[16], new int[8], new int[8]};
                                int[][] topLine = new int[3][];
                                topLine[0] = new int[mbWidth << 4];
                                int chromaWidth = mbWidth << 3;
                                topLine[1] = new int[chromaWidth];
                                topLine[2] = new int[chromaWidth];
                                sliceEncoder.topLine = topLine;
                                sliceEncoder.encodeSlice(sps, pps, yuvFrame, out);
                                ((Buffer) out).flip();
                                // The parameter-set lists are emptied and refilled from this
                                // frame's output, so they always describe the latest frame size.
                                frameEncoder.spsList.clear();
                                frameEncoder.ppsList.clear();
                                NalUtils.extractParameterSets(out, frameEncoder.spsList, frameEncoder.ppsList);
                                NalUtils.toLengthPrefixed(out);
                                MuxerTrack track = frameEncoder.track;
                                // Presentation time scales the frame number by the duration, e.g.
                                // frame 7 with duration 2 gets pts 14.
                                long pts = frameNumber * duration;
                                track.addFrame(new EncodedPacket(out, pts, 1L, duration, frameNumber, pts, 0));
                                // Recorded only once, for the first frame that reaches the track.
                                if (Tuning.firstFrameTime <= 0.0F) {
                                    Tuning.firstFrameTime = AppContext.elapsedTime();
                                }
                            }
                        } catch (IOException e) {
                            Logger2.log(FrameEncodeTask.TAG);
                        }
                        // Reached after success or an IOException. Any other exception removes the
                        // item and releases the encoder in the handler below.
                        synchronized (FrameQueue.class) {
                            ScreenManager.frameQueue.remove(item);
                        }
                        ScreenManager.instance().release(task.encoder);
                        return;
                    } catch (Exception e) {
                        Logger2.log(FrameEncodeTask.TAG);
                        synchronized (FrameQueue.class) {
                            ScreenManager.frameQueue.remove(item);
                        }
                        ScreenManager.instance().release(task.encoder);
                        return;
                    }
                } else {
                    synchronized (FrameQueue.class) {
                        ScreenManager.frameQueue.remove(item);
                    }
                    ScreenManager.instance().release(task.encoder);
                }
            }
        };

        boolean isMainThread = Looper.getMainLooper().getThread() ==
                Thread.currentThread();

        // The item is appended before its task is submitted or run.
        boolean added;
        synchronized (FrameQueue.class) {
            // ArrayList.add always returns true, so addFrame returns true whenever it gets this
            // far.
            added = super.add(item);
        }

        // On the main thread encoding is handed to the worker; on any other thread the caller
        // blocks until the frame is encoded and removed.
        if(isMainThread) {
            executor.submit(task);
        } else {
            task.run();
        }

        return added;
    }
}
