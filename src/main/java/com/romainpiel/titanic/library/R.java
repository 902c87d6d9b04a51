package com.romainpiel.titanic.library;

public final class R {
	public static final class drawable {
		public static final int wave;
		static {
			wave = 2130837851;
		}
	}



}
