// Stand-in for small-video-record2 (no registry serves it): the bit-rate mode the app asks for; nothing is encoded here.
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode {
}
