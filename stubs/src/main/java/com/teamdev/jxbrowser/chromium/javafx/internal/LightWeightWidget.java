/*
 * Stand-in for the JxBrowser library, which no registry here serves: only what bbdaf calls.
 */
package com.teamdev.jxbrowser.chromium.javafx.internal;

import javafx.scene.layout.Region;

/**
 * The node a lightweight browser view draws on; here it draws nothing.
 */
public class LightWeightWidget extends Region {
}
