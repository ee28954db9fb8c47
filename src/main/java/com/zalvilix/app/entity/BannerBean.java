/*
 * Declares no fields or methods; it only marks the type Serializable.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class BannerBean implements Serializable {
}
