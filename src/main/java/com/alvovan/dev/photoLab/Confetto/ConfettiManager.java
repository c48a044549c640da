package com.alvovan.dev.photoLab.Confetto;

/**
 * SKELETON: to be filled in.
 */
public class ConfettiManager {
}
