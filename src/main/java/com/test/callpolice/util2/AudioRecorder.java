/*
 * Records microphone sound alone or, when mediaType is 1, camera video with sound into
 * directory/fileName. The camera opens when the SurfaceView given to setSurfaceView creates its
 * surface, and is released when that surface is destroyed, which also stops recording.
 * startRecording builds a new MediaRecorder each call, so the setters must run first.
 * stopRecording releases the recorder and relocks the camera, and cancelRecording also deletes the
 * file.
 */
package com.test.callpolice.util2;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * 录音/录像辅助类。类型 0 只录音（AAC，m4a），类型 1 用摄像头录像（H264+AAC，mp4），
 * 文件写到 目录/文件名。
 */
public class AudioRecorder implements SurfaceHolder.Callback {

    /**
     * Only the value 1 adds video; every other value records audio only.
     */
    private int mediaType = 0;
    private File directory;
    private String fileName;

    private MediaRecorder mediaRecorder;
    private boolean recording = false;

    private SurfaceView surfaceView;
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public AudioRecorder(Context context) {
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setOutputDirectory(File directory) {
        this.directory = directory;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * new File(directory, fileName) needs a non-null fileName; a null directory makes the name
     * resolve against the working directory.
     */
    public String getFilePath() {
        return new File(directory, fileName).getAbsolutePath();
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 预览画面随SurfaceView创建而打开，销毁时释放摄像头
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * MediaRecorder needs this order: camera and sources, then output format, then encoders, size,
     * bit rate and output file, then prepare and start; a source set after the format throws
     * IllegalStateException.
     */
    public void startRecording() {
        mediaRecorder = new MediaRecorder();
        if (mediaType == 1) {
            if (camera == null) {
                // Covers a surface not yet created, but surfaceView must already be set, since
                // openCamera uses its holder.
                openCamera();
            }
            // The camera has to be unlocked before MediaRecorder can use it; stopRecording locks
            // it again.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        }
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        if (mediaType == 1) {
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(640, 480);
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            // 前置摄像头画面方向与后置相反
            mediaRecorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        }
        // Creates the folder if it is missing; mkdirs returns false when it already exists, and
        // that result is ignored.
        directory.mkdirs();
        mediaRecorder.setOutputFile(getFilePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止并保留文件。未在录制时什么也不做，重复调用无影响。
     */
    public void stopRecording() {
        if (mediaRecorder == null) {
            return;
        }
        // stop is only valid after a successful start, which is what the recording flag marks.
        if (recording) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // 录制时间过短时stop会抛出异常
                e.printStackTrace();
            }
        }
        mediaRecorder.release();
        mediaRecorder = null;
        recording = false;
        // Relocking hands the camera back so the preview and switchCamera can use it again.
        if (camera != null) {
            camera.lock();
        }
    }

    /**
     * 停止并删除文件
     */
    public void cancelRecording() {
        stopRecording();
        // Removes the file at the current path; if nothing was written, delete simply returns
        // false.
        new File(getFilePath()).delete();
    }

    /**
     * 前后摄像头切换，录制中或只有一个摄像头时不切换
     */
    public void switchCamera() {
        if (recording || Camera.getNumberOfCameras() < 2) {
            return;
        }
        // Toggles between back and front and reopens the camera so the preview uses the new one;
        // cameraId also picks the orientation hint of the next recording.
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        openCamera();
    }

    private void openCamera() {
        camera = Camera.open(cameraId);
        // Rotates the preview image 90 degrees clockwise.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera even in audio-only mode, because this callback does not check
        // mediaType.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping first keeps the file and relocks the camera before release, so nothing holds
        // the camera once the surface is gone.
        stopRecording();
        releaseCamera();
    }
}
