/*
 * Plain mutable holder pairing a bucket name with its image list and a count.
 */
package com.brarerel.traveltomyhome.photo;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
  
}
