package com.alvovan.dev.photoLab.gesturerecyclerview;

/**
 * The editor's settings, as screens read them.
 */
public interface SettingsController {
}
