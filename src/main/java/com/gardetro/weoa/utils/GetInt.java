/*
 * Holds fixed integer constants, one per file-ending category such as audio, image, PDF and Word,
 * grouped in a nested class named array so they are read as GetInt.array.fileEndingPdf and the
 * like.
 */
package com.gardetro.weoa.utils;

public final class GetInt {
	public static final class array {
		public static final int fileEndingAudio = 0x7f090001;
        public static final int fileEndingExcel = 0x7f090007;
        public static final int fileEndingImage = 0x7f090000;
        public static final int fileEndingPPT = 0x7f090008;
        public static final int fileEndingPackage = 0x7f090003;
        public static final int fileEndingPdf = 0x7f090009;
        public static final int fileEndingText = 0x7f090005;
        public static final int fileEndingVideo = 0x7f090002;
        public static final int fileEndingWebText = 0x7f090004;
        public static final int fileEndingWord = 0x7f090006;
    }
}
