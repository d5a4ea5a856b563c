/*
 * Fetches XML or bytes over HTTP and turns XML responses into parsed IContentHandler instances.
 * Subclasses supply the request URL (createUrl) and the handler class (netContextHandler).
 * getContextHandler fetches that URL and passes the text to parseXmlString, which creates a fresh
 * handler for every parse. The static helpers build an HttpClient with timeouts and an optional
 * proxy, download images, and open download connections through NetProxy. saveXML writes to the
 * file named by getFileName, which returns null here, so nothing is written unless a subclass
 * overrides it.
 */
package com.bribetor.renrentong.activity.syncCourse;

import com.bribetor.renrentong.util.NetProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A subclass supplies createUrl and netContextHandler; the handler class needs a no-argument
 * constructor, because parseXmlString creates it reflectively.
 */
public abstract class INet {

	/**
	 * Connect timeout in milliseconds; httpRequest also uses it as the read timeout, while
	 * getHttpClient sets a 15000 ms read timeout.
	 */
	public static final int CONNECTION_TIMEOUT = 30000; // 联网超时设置

	/**
	 * @Field @proxy_server 代理服务器：
	 */
	public static final String proxy_server = System.getProperty("http.proxyHost", "10.0.0.127"); // 系统代理设置优先

	/**
	 * @Field @proxy_port 代理服务器端口
	 */
	public static final int proxy_port = Integer.getInteger("http.proxyPort", 80);

	/**
	 * 使用http_request访问网络
	 * 
	 * @param url
	 *            String xml访问地址
	 * @param coding
	 *            String
	 */
	public static String sendForXMLString(String url, String coding)
			throws ClientProtocolException, IOException {
		HttpClient client = getHttpClient(false);
		// The URL passes through replaceSpace, so spaces are sent as %20 and newlines are removed.
		HttpGet method = new HttpGet(replaceSpace(url));
		HttpResponse httpResponse = client.execute(method);
		if (httpResponse != null) {
			// The body is decoded with the given charset whatever the status code, so an error
			// page is returned as text.
			return EntityUtils.toString(httpResponse.getEntity(), coding);
		}
		// Reached only when execute returns null.
		return null;
	}

	/**
	 * 
	 * @param needProxy
	 *            true?取proxy处理:直接处理
	 * @return
	 * @throws UnknownHostException
	 */
	public static DefaultHttpClient getHttpClient(final boolean needProxy)
			throws UnknownHostException {
		HttpParams params = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, 15000);
		// Every client built here sends this fixed User-Agent.
		HttpProtocolParams.setUserAgent(params, "tvm/Platform　Android");
		DefaultHttpClient httpclient = new DefaultHttpClient(params);
		// With a proxy, the host and port come from the http.proxyHost and http.proxyPort system
		// properties, or the defaults above when those are unset.
		if (needProxy) {
			HttpHost proxy = new HttpHost(proxy_server, proxy_port);
			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}
		return httpclient;
	}

	public static String replaceSpace(String url) {
		// Null or empty input gives null.
		if (url == null || "".equals(url))
			return null;
		// For example, "a b\nc" becomes "a%20bc".
		return url.replace(" ", "%20").replace("\n", "");
	}

	/**
	 * 重新连接，proxy一直有，需要根据要求，取新的连接
	 * 
	 * @param url
	 * @return
	 */
	public static HttpURLConnection getDownloadURL(final String url) {
		// Always connects without the proxy; any exception from NetProxy is swallowed.
		boolean need_proxy = false;
		HttpURLConnection con = null;
		try {
			con = NetProxy.getConnection(
					replaceSpace(url), need_proxy);
		} catch (Exception e) {
		}
		// Null when the connection could not be made.
		return con;
	}

	/**
	 * 获取网上图片
	 * 
	 * @param path
	 *            String
	 */
	public static byte[] getImg(String path) throws IOException {
		HttpClient client = getHttpClient(false);
		byte[] buf = null;
		try {
			HttpGet method = new HttpGet(replaceSpace(path));
			HttpResponse httpResponse = client.execute(method);
			// Only status 200 yields bytes; any other status leaves buf null and ends in the
			// IOException below.
			if (httpResponse != null
					&& httpResponse.getStatusLine().getStatusCode() == 200) {
				buf = EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (RuntimeException e) {
			// Runtime failures are rethrown as IOException; an IOException from execute propagates
			// unchanged after the finally block.
			throw new IOException("Error when load image from " + path);
		} finally {
			// Each call builds its own client, and its connection manager is shut down on every
			// path.
			client.getConnectionManager().shutdown();
		}
		if (buf == null)
			throw new IOException("Error when load image from " + path);
		return buf;
	}

	/**
	 * 
	 * @return
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public IContentHandler getContextHandler() throws SAXException,
			IOException, ParserConfigurationException {
		// getContextHandler reads the body as UTF-8 through sendForXMLString.
		// getContextCustomerHandler uses httpRequest, whose failure text "Something Wrong" is not
		// XML and makes parsing throw SAXException.
		return parseXmlString(sendForXMLString(createUrl(), "UTF-8"),
				netContextHandler());
	}

	public IContentHandler getContextCustomerHandler() throws SAXException,
			IOException, ParserConfigurationException {
		return parseXmlString(this.httpRequest(this.createUrl()),
				netContextHandler());
	}

	protected String getFileName() {
		return null;
	}

	/**
	 * 生成url，外部访问
	 * 
	 * @return
	 */
	protected abstract String createUrl();

	/**
	 * 网页分析类，需要子类实现
	 * 
	 * @return
	 */
	protected abstract Class<? extends IContentHandler> netContextHandler()
			throws SAXException, IOException, ParserConfigurationException;

	public static IContentHandler parseXmlString(final String xml,
			Class<? extends IContentHandler> contextHandlerClass)
			throws SAXException, IOException, ParserConfigurationException {
		IContentHandler handler = null;
		// Null XML skips parsing and returns null.
		if (xml != null) {
			try {
				// Instantiation errors are swallowed, which leaves handler null.
				handler = contextHandlerClass.newInstance();
			} catch (Exception e) {
			}
			// A new factory, parser and handler are made per call, so no parse state carries over
			// between responses.
			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			SAXParser saxParser = spfactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// 不解析外部实体
			try {
				// External general and parameter entities are turned off before parsing.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// 解析器不支持该特性时继续解析
			}
			xmlReader.setContentHandler(handler);
			InputSource source = new InputSource(new StringReader(xml));
			// Parsing drives startDocument, startElement, characters and endElement on the
			// handler, which then holds the parsed results.
			xmlReader.parse(source);
		}
		return handler;
	}

	/**
	 * 发送Http请求并接收响应
	 * 
	 * @param urlPath
	 *            请求的路径
	 * @return 响应的字符串
	 */
	public static String httpRequest(String urlPath) {
		String retStr = null;
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);

		try {
			HttpGet httpGet = new HttpGet(urlPath);

			// 请求httpget.
			HttpResponse response = httpClient.execute(httpGet);

			// 判断是否请求成功
			int statusCode = response.getStatusLine().getStatusCode();
			// A non-200 status is only logged; the body is still read and returned.
			if (statusCode != HttpStatus.SC_OK) {
				System.out.println("Bad Request!");
			}
			// 获取返回的数据
			System.out.println(response.toString());
			retStr = EntityUtils.toString(response.getEntity(), "UTF-8");

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Failures return the sentinel text "Something Wrong" rather than null.
			retStr = "Something Wrong";
		} catch (IOException e) {
			e.printStackTrace();
			retStr = "Something Wrong";
		}
		return retStr;
	}

	protected void saveXML(final String xml) {
		// The default getFileName returns null, which makes this method a no-op.
		String fileName = getFileName();
		FileOutputStream fos = null;
		if (fileName != null) {
			try {
				File file = new File(fileName);
				// createNewFile keeps an existing file, and FileOutputStream then truncates it
				// before writing.
				file.createNewFile();
				fos = new FileOutputStream(file);
				// The string is encoded with the platform default charset.
				fos.write(xml.getBytes());
				fos.close();
			} catch (FileNotFoundException e) {
				// Write errors are swallowed; the stream is closed again in finally, and a second
				// close on a FileOutputStream is harmless.
				if (fos != null)
					try {
						fos.close();
					} catch (IOException e1) {
					}
			} catch (IOException e) {
				if (fos != null)
					try {
						fos.close();
					} catch (IOException e1) {
					}
			} finally {
				if (fos != null)
					try {
						fos.close();
					} catch (IOException e) {
					}
			}
		}
	}

	/**
	 * 折解http请求获得的数据； 此方法用于新老接口兼容使用，请注意； 这个方法服务于获得一个结果返回一个结果的接口(即根据目录获得栏目，根据栏目获取文章列表或者文章节点)；
	 * [只有根据guid获取文章的解析]
	 */
	public IContentHandler getVideoByGuidHandler(final String strURL)
			throws SAXException, IOException, ParserConfigurationException {
		// The given URL is used instead of createUrl, and the body is fetched through httpRequest.
		return parseXmlString(httpRequest(strURL),
				this.netContextHandler());
	}
}
