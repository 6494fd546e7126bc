// Stand-in for the two match sites (www.yallakora.com and www.ysscores.com), which cannot be reached
// here: a small HTTPS proxy on 127.0.0.1 that answers CONNECT, ends TLS with a certificate made at
// start for both hosts, and answers each GET with the page it holds for that host (<host>.html in
// the pages folder). The JVM's own settings point the app's RequestNetwork at it.
package com.galreno.plus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class Sites {
	
	private static volatile File pages;
	private static HandshakeCertificates server;
	
	// Serves the pages of this folder from now on; the proxy itself starts once for the process.
	public static synchronized void start(File _pages) throws IOException {
		pages = _pages;
		if (server != null) {
			return;
		}
		HeldCertificate _certificate = new HeldCertificate.Builder().addSubjectAlternativeName("www.yallakora.com").addSubjectAlternativeName("www.ysscores.com").build();
		server = new HandshakeCertificates.Builder().heldCertificate(_certificate).build();
		final ServerSocket _listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread _accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket _raw = _listener.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								serve(_raw);
							}
						}).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		_accept.setDaemon(true);
		_accept.start();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(_listener.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder().addTrustedCertificate(_certificate.certificate()).build().sslSocketFactory());
	}
	
	private static void serve(Socket _raw) {
		try {
			String _connect = readHead(_raw.getInputStream()).split(" ")[1];
			String _host = _connect.substring(0, _connect.lastIndexOf(':'));
			File _page = new File(pages, _host + ".html");
			if (!_page.isFile()) {
				// A host with no page here gets a 404 from the proxy itself, where the real
				// network would reach that host.
				_raw.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				_raw.close();
				return;
			}
			_raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			SSLSocket _tls = (SSLSocket) server.sslSocketFactory().createSocket(_raw, _host, 443, true);
			_tls.setUseClientMode(false);
			// The request line and headers are read and dropped, so every path on a host gets the
			// same page, unlike the live site.
			readHead(_tls.getInputStream());
			byte[] _body = Files.readAllBytes(_page.toPath());
			OutputStream _out = _tls.getOutputStream();
			_out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + _body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			_out.write(_body);
			_out.flush();
			_tls.close();
		} catch (Exception e) {
			try {
				_raw.close();
			} catch (IOException ignored) {
			}
		}
	}
	
	// Reads a request line and its headers, byte by byte, so nothing after them is taken.
	private static String readHead(InputStream _in) throws IOException {
		ByteArrayOutputStream _head = new ByteArrayOutputStream();
		while (!_head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
			int _b = _in.read();
			if (_b == -1) {
				throw new IOException("closed");
			}
			_head.write(_b);
		}
		return _head.toString("ISO-8859-1");
	}
}
