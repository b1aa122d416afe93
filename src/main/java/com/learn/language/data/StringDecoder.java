package com.learn.language.data;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Decodes a string packed into a long array; the first value seeds the
 * random stream that the remaining values are XORed with.
 */
public final class StringDecoder {
	private final long[] seeds;
	static final Charset utf8Charset = Charset.forName(new String(new char[] {
			'U', 'T', 'F', '8' }));

	public StringDecoder(long[] seeds) {
		this.seeds = seeds.clone();
		this.seeds[0] = seeds[0];
	}

	/**
	 * Helper method to write a long into a byte array at a given offset.
	 */
	private static void writeLongBytes(long longValue, byte[] array, int offset) {
		for (int lim = Math.min(array.length, offset + 8); offset < lim; offset++) {
			array[offset] = (byte) longValue;
			longValue = longValue >> 8;
		}
	}

	abstract class DecodeTask<V> implements Callable<V> {
		/**
		 * Converts the byte array to the desired type.
		 * @param rawBytes Message bytes
		 * @param length Length of message - might be less than rawBytes.length
		 */
		abstract V decode(byte[] rawBytes, int length);

		@Override
		public V call() {
			long[] s = seeds;
			int length = s.length;
			byte[] array = new byte[8 * (length - 1)];
			long longSeed = s[0];
			Random random = new Random(longSeed);
			for (int i = 1; i < length; i++) {
				long nextLong = random.nextLong() ^ s[i];
				writeLongBytes(nextLong, array, 8 * (i - 1));
			}
			// drop the trailing zero padding
			length = array.length;
			while (length > 0 && array[length - 1] == 0) {
				length--;
			}
			try {
				return decode(array, length);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				Arrays.fill(array, 0, length, (byte) 0);
			}
		}
	}

	@Override
	public String toString() {
		return new DecodeTask<String>() {
			@Override
			String decode(byte[] rawBytes, int length) {
				return new String(rawBytes, 0, length, utf8Charset);
			}
		}.call();
	}

}
