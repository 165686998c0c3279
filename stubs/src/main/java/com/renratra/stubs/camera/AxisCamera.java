package com.renratra.stubs.camera;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

/**
 * Stand-in for an Axis network camera: each GET of /jpg/image.jpg gives a new 640x480 JPEG
 * snapshot, showing its frame number and the time, with a square that moves from frame to frame.
 * Start: java -Djava.awt.headless=true com.renratra.stubs.camera.AxisCamera [port], port 80 by
 * default (camera.example mapped to this machine).
 */
public class AxisCamera {
	public static final int WIDTH = 640;
	public static final int HEIGHT = 480;

	private int frame = 0;
	private HttpServer server;

	public AxisCamera start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/jpg/image.jpg", exchange -> {
			byte[] jpeg = snapshot();
			exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
			exchange.sendResponseHeaders(200, jpeg.length);
			exchange.getResponseBody().write(jpeg);
			exchange.close();
		});
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized int getFrames() {
		return frame;
	}

	private synchronized byte[] snapshot() throws IOException {
		frame++;
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setPaint(new GradientPaint(0, 0, new Color(30, 60, 110), WIDTH, HEIGHT, new Color(120, 170, 90)));
		g.fillRect(0, 0, WIDTH, HEIGHT);
		g.setColor(Color.ORANGE);
		g.fillRect(240 + (frame * 8) % 120, 170 + (frame * 5) % 100, 40, 40);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		g.drawString("Imagem " + frame, 250, 150);
		g.drawString(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss.SSS")), 250, 330);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		new AxisCamera().start(port);
		System.out.println("Câmara Axis (substituta) na porta " + port + ", /jpg/image.jpg");
	}
}
