/*
 * Builds a multipart/form-data request body entirely in memory. Each addTextPart or addFilePart
 * call appends one boundary-delimited part to a shared byte buffer, in call order, and the
 * HttpEntity methods then expose that buffer as a length, a content stream or written output. The
 * closing boundary is appended only when the caller passes true for the last-part flag, so that
 * flag belongs on the final part added. getContentType advertises the same boundary constant that
 * separates the parts.
 */
package com.lordavik.salary.multipart;

import android.util.Log;

import com.lordavik.salary.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class MultipartFormEntity implements HttpEntity
{

  /**
   * Separates the parts in the body; getContentType sends this same value so the receiver can
   * split the parts apart.
   */
  private static final String boundary = "-GDW743892HFDzdfdsjfewh--=fewm760";

  private static final String crlf = "\r\n";

  private static final String twoDashes = "--";
  
  /**
   * Opens every part. The closing line differs only by the extra two dashes after the boundary.
   */
  private static final String boundaryLine = twoDashes+boundary+crlf;
  
  private static final String closingBoundaryLine = twoDashes+boundary+twoDashes+crlf;

  /**
   * Holds the whole encoded body. Every add call appends to it and every read copies from it, so
   * parts keep the order of the add calls.
   */
  ByteArrayOutputStream buffer = new ByteArrayOutputStream();

  public void addTextPart(String name, String value, boolean ifLastTextPart)
  {
    LogUtil.prepareLogFile("==textpart==");
    // Headers and value are joined with a blank line (two CRLFs); name "a" with value "1" becomes
    // the boundary line, then Content-Disposition: form-data;name="a", an empty line, then 1 and
    // CRLF.
    StringBuilder out = new StringBuilder();
    out.append(boundaryLine);
    out.append("Content-Disposition: form-data;");
    out.append("name=\"");
    out.append(name);
    out.append("\"");
    out.append(crlf);
    out.append(crlf);
    out.append(value);
    out.append(crlf);
    // Only the part flagged as last carries the terminating boundary; flagging an earlier part
    // would end the body before later parts.
    if (ifLastTextPart)
      out.append(closingBoundaryLine);
    Log.e("multi_entity", "####text out:"+out.toString());
    try
    {
      // OutputStream declares IOException on write(byte[]), which is why this catch is needed.
      buffer.write(out.toString().getBytes());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public void addFilePart(String fieldname, String filename, InputStream stream, boolean ifLastFileUpload)
  {
    // Falls back to an image/jpg content type when none is given.
    addFilePart(fieldname,filename, stream,"image/jpg",ifLastFileUpload);
  }
  
  public void addFilePart(String fieldname, String filename, InputStream stream, String contentType, boolean ifLastFileUpload)
  {

    StringBuilder out = new StringBuilder();
    LogUtil.prepareLogFile("==filepart==");
    out.append(boundaryLine);
    out.append("Content-Disposition: form-data;");
    out.append("name=\"");
    out.append(fieldname);
    out.append("\"; ");
    out.append("filename=\"");
    out.append(filename);
    out.append("\"");
    out.append(crlf);
    
    out.append("Content-Type: ");
    out.append(contentType);
    out.append(crlf);
    out.append(crlf);

    try
    {
      buffer.write(out.toString().getBytes());
      int bytes_read;
      byte data[] = new byte[4096];
      // Copies the source stream in 4096-byte chunks until read returns -1, so the whole file ends
      // up held in memory.
      while ((bytes_read = stream.read(data)) != -1)
      {
        buffer.write(data, 0, bytes_read);
      }
      // Ends the file data with CRLF so the next boundary line starts on its own line.
      buffer.write(crlf.getBytes());
      if(ifLastFileUpload)
        buffer.write(closingBoundaryLine.getBytes());
      buffer.flush();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally {
      try
      {
        // Closed in the finally block whether or not the copy failed, so the caller's stream is
        // spent after this call.
        stream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public long getContentLength()
  {
    LogUtil.prepareLogFile("#####getContentLength#:"+buffer.toByteArray().length);
    // toByteArray copies the buffer, so the length is the count of bytes written so far.
    return buffer.toByteArray().length;
  }

  @Override
  public Header getContentType()
  {
    return new BasicHeader("Content-Type", "multipart/form-data; boundary="+boundary);
  }

  @Override
  public boolean isChunked()
  {
    return false;
  }

  @Override
  public boolean isRepeatable()
  {
    return false;
  }

  @Override
  public boolean isStreaming()
  {
    return false;
  }

  @Override
  public void writeTo(OutputStream outstream) throws IOException
  {
    // The buffer is not cleared here, so calling writeTo again writes the same bytes again.
    outstream.write(buffer.toByteArray());
  }

  @Override
  public Header getContentEncoding()
  {
    return null;
  }

  @Override
  public void consumeContent() throws IOException, UnsupportedOperationException
  {
    // isStreaming always returns false, so this never throws and there is nothing to release.
    if (isStreaming())
    {
      throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
    }
  }

  @Override
  public InputStream getContent() throws IOException, UnsupportedOperationException
  {
    // Each call returns a new stream over a fresh copy of the buffer.
    return new ByteArrayInputStream(buffer.toByteArray());
  }
}
