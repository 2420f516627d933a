package com.SelreNix;

/** Playback details of a recorded file; nothing is kept in it yet. */
public class VodPlayInfo {
}
