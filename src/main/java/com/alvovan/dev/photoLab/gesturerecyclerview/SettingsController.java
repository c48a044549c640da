package com.alvovan.dev.photoLab.gesturerecyclerview;

/**
 * The editor's settings, as screens read them: which gestures the placed items take.
 */
public interface SettingsController {

    boolean isPanEnabled();

    boolean isZoomEnabled();

    boolean isRotationEnabled();
}
