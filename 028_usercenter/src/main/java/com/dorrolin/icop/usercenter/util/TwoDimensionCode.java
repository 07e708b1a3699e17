package com.dorrolin.icop.usercenter.util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * 二维码生成
 */
public class TwoDimensionCode {

	private static final int SIZE = 300;

	/**
	 * Writes the QR code of the content as an image of the type (png, jpg) to the stream. A logo image at
	 * logoPath, when there is one, is drawn in the middle (the code corrects errors at level H).
	 */
	public void encoderQRCode(String content, OutputStream output, String imgType, String logoPath) throws IOException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
		} catch (WriterException e) {
			throw new IOException(e);
		}
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File logoFile = logoPath == null ? null : new File(logoPath);
		if (logoFile != null && logoFile.isFile()) {
			BufferedImage logo = ImageIO.read(logoFile);
			if (logo != null) {
				int w = SIZE / 5;
				Graphics2D g = image.createGraphics();
				g.drawImage(logo, (SIZE - w) / 2, (SIZE - w) / 2, w, w, null);
				g.dispose();
			}
		}
		ImageIO.write(image, imgType, output);
	}
}
