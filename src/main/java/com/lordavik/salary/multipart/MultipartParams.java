/*
 * Collects text fields and file streams for an upload, then turns them into a MultipartHttpEntity
 * in toEntity. Text fields live in a ConcurrentHashMap, so their order in the body follows map
 * iteration rather than insertion, while file parts keep insertion order in a list. toEntity
 * writes all text parts first and then the file parts, marking the final one as last so the
 * closing boundary is written once at the end.
 */
package com.lordavik.salary.multipart;

import com.lordavik.salary.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;

public class MultipartParams
{
  protected ConcurrentHashMap<String, String> textParams;
  protected List<FilePart> fileParts;
  /**
   * Set on each successful addStream; it ends up holding the most recent field name.
   */
  protected String fileFieldName;

  public MultipartParams()
  {
    initFields();
  }

  public MultipartParams(String key, String value)
  {
    initFields();
    addTextParam(key, value);
  }

  private void initFields()
  {
    textParams = new ConcurrentHashMap<String, String>();
    fileParts = new ArrayList<FilePart>();
  }

  public void addTextParam(String key, String value)
  {
    // Null keys or values are dropped. A repeated key replaces the earlier value, so each name
    // appears at most once.
    if (key != null && value != null)
      textParams.put(key, value);
  }

  public void addFile(String paramName, File file)
  {
    try
    {
      addStream(paramName, new FileInputStream(file), file.getName());
    }
    catch (FileNotFoundException e)
    {
      // a file that cannot be opened is skipped
    }
  }

  public void addStream(String paramName, InputStream stream, String fileName)
  {
    // Leaves the content type null, which makes toEntity use the entity's image/jpg default.
    addStream(paramName, stream, fileName,null);
  }
  
  public void addStream(String paramName, InputStream stream, String fileName, String contentType)
  {
    // A null name or stream adds nothing, so every stored part has a stream and a field name.
    if (paramName != null && stream != null)
    {
      // Each file part keeps its own field name; fileFieldName holds the most recent one.
      fileFieldName = paramName;
      FilePart part = new FilePart(stream, fileName, contentType);
      part.paramName = paramName;
      fileParts.add(part);
    }
  }

  public HttpEntity toEntity()
  {
    MultipartHttpEntity ent = new MultipartHttpEntity();
    // Index of the final text entry; with three entries it is 2, and with none it is -1, so no
    // text part is ever marked last.
    int _lastitem = textParams.entrySet().size() - 1;
    LogUtil.prepareLogFile("###_lastitem:"+_lastitem);
    int _curitem = 0;
    for (Map.Entry<String, String> entry : textParams.entrySet())
    {
      boolean _last = _curitem == _lastitem ? true:false;
      // When files follow, the closing boundary must come after them, so no text part may close
      // the body.
      if(!fileParts.isEmpty())
        _last = false;
      LogUtil.prepareLogFile("###_text:"+entry.getKey());
      ent.addTextPart(entry.getKey(), entry.getValue(), _last);
      _curitem++;
    }
    if(!fileParts.isEmpty())
    {
      // With two files the part at index 1 is marked last; if there are no text fields and no
      // files, nothing is written and the body is empty.
      int _lastindex = fileParts.size() - 1;
      LogUtil.prepareLogFile("###_lastindex:"+_lastindex);
      int _curindex = 0;
      for (FilePart file : fileParts)
      {
        // Each stream is read to the end and closed by addFilePart, so the streams are spent once
        // this method returns.
        if (file.stream != null)
        {
          boolean _last = false;
          if (_curindex == _lastindex)
          {
            _last = true;
          }
          if(file.contentType!=null)
          {
            LogUtil.prepareLogFile("###_file:"+file.getFileName()+"|type:"+file.contentType);
            ent.addFilePart(file.paramName, file.getFileName(), file.stream, file.contentType, _last);
          } else {
            LogUtil.prepareLogFile("###_file_notype:"+file.getFileName());
            ent.addFilePart(file.paramName, file.getFileName(), file.stream, _last);
          }
        }
        // Incremented even when a part is skipped, so the index always matches the part's list
        // position.
        _curindex++;
      }
    }
    return ent;
  }

  private static class FilePart
  {
    public InputStream stream;
    public String fileName;
    public String contentType;
    public String paramName;

    public FilePart(InputStream stream, String name,String contentType)
    {
      this.stream = stream;
      this.fileName = name;
      this.contentType = contentType;
    }

    public String getFileName()
    {
      // A part added without a name is sent with the filename "nofilename".
      if (fileName != null)
      {
        return fileName;
      }
      else
      {
        return "nofilename";
      }
    }
  }
}
