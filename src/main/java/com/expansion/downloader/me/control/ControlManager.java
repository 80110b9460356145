package com.expansion.downloader.me.control;

/** Shared state of the practice screens (PracticeActivity.manager); it holds nothing. */
public class ControlManager {
}
