/*
 * Keeps a fixed number of decoded tile bitmaps in slots, addressed by index and looked up by
 * string key. put either decodes a byte array or draws line segments onto a new tile-sized bitmap.
 * It stores the result in a never-used or invalid slot, or, when every slot is valid, in the least
 * recently used one. findIndex returns a key's slot while that slot is valid and, with expiry on,
 * not too old, and it refreshes the slot's use time. getBitmap then reads the bitmap at that
 * index.
 */
package com.amap.api.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

class BitmapCache {
    private boolean expireEnabled = false;
    /**
     * The constructor's milliseconds are stored as nanoseconds to match System.nanoTime; for
     * example, 500 becomes 500,000,000.
     */
    private long expireNanos = 0;
    private Path path = null;
    protected final int capacity;
    /**
     * Slots are created lazily by findFreeSlot, so a null slot has never been used.
     */
    protected final CacheEntry[] entries;
    private Paint strokePaint = null;
    /**
     * Reused buffer for findLeastUsed, sized by the constructor's numberKept.
     */
    protected final CacheEntry[] scratch;
    protected final int scratchSize;

    private class CacheEntry {
        Bitmap bitmap = null;
        long createdAt = 0;
        /**
         * Position of this entry in entries, set when the slot is created, so findLeastUsed can
         * report it.
         */
        int index = -1;
        String key = "";
        List<PathSegment> paths = null;
        long lastUsed = 0;
        /**
         * Only a valid entry can be found by key. An invalid one is free for put to reuse.
         */
        boolean valid = false;

        public CacheEntry() {
        }
    }

    public BitmapCache(int capacity, int numberKept, boolean expire, long expireInterval) {
        this.capacity = capacity;
        this.scratchSize = numberKept;
        this.expireEnabled = expire;
        this.expireNanos = expireInterval * 1000000;
        if (this.capacity > 0) {
            this.entries = new CacheEntry[this.capacity];
            this.scratch = new CacheEntry[this.scratchSize];
            return;
        }
        this.entries = null;
        this.scratch = null;
    }

    protected int findIndex(String key) {
        // The empty key never matches, so an entry whose key is still empty can't be found.
        if (key.equals("")) {
            return -1;
        }
        for (int i = 0; i < this.capacity; i++) {
            if (this.entries[i] != null && this.entries[i].key.equals(key)) {
                if (!this.entries[i].valid) {
                    return -1;
                }
                // An expired entry is marked invalid here, which also frees its slot for
                // findFreeSlot.
                if (this.expireEnabled && now() - this.entries[i].createdAt > this.expireNanos) {
                    this.entries[i].valid = false;
                    return -1;
                }
                // A hit refreshes lastUsed, which moves the entry away from findLeastUsed's pick.
                this.entries[i].lastUsed = now();
                return i;
            }
        }
        return -1;
    }

    protected Bitmap getBitmap(int entry) {
        if (entry >= 0 && entry < this.capacity) {
            if (this.entries[entry] == null) {
                return null;
            }
            return this.entries[entry].bitmap;
        }
        return null;
    }

    /**
     * Returns the slot index. Returns -1 when nothing was given, no slot could be found, or no
     * bitmap resulted.
     */
    protected synchronized int put(byte[] require2x, byte[] bitmapBytes, boolean preferRequire2x, List<PathSegment> paths1, String key) {
        synchronized (this) {
            if (require2x == null && bitmapBytes == null && paths1 == null) {
                return -1;
            }
            int slot = findFreeSlot();
            // Reached only when every slot exists and is valid. findLeastUsed then invalidates
            // several entries and returns the oldest.
            if (slot < 0) {
                slot = findLeastUsed();
            }
            if (slot < 0) {
                return -1;
            }
            if (this.entries == null) {
                return -1;
            }
            // The previous occupant's bitmap is recycled before reuse, so a bitmap obtained
            // earlier from getBitmap for this slot can't be drawn afterwards.
            if (!(this.entries[slot] == null || this.entries[slot].bitmap == null || this.entries[slot].bitmap.isRecycled())) {
                this.entries[slot].bitmap.recycle();
                this.entries[slot].bitmap = null;
            }
            if (this.entries[slot].paths != null) {
                this.entries[slot].paths.clear();
                this.entries[slot].paths = null;
            }
            try {
                byte[] use;
                // require2x is used only when preferRequire2x is set and require2x is non-null;
                // otherwise bitmapBytes is decoded if present.
                if (!preferRequire2x || require2x == null) {
                    if (bitmapBytes == null) {
                        use = null;
                    } else {
                        use = bitmapBytes;
                    }
                } else {
                    use = require2x;
                }
                // An OutOfMemoryError while decoding is swallowed and leaves bitmap null, so put
                // returns -1 below.
                if (use != null) {
                    this.entries[slot].bitmap = BitmapFactory.decodeByteArray(use, 0, use.length);
                }
            } catch (OutOfMemoryError e) {
            }
            // Given segments replace any decoded bitmap with a fresh tile-sized ARGB_4444 bitmap
            // drawn from them.
            if (paths1 != null) {
                this.entries[slot].bitmap = Bitmap.createBitmap(MapConstants.tileSize, MapConstants.tileSize, Bitmap.Config.ARGB_4444);
                drawPaths(this.entries[slot].bitmap, paths1);
            }
            if (this.entries == null) {
                return -1;
            }
            if (this.entries[slot].bitmap == null && this.entries[slot].paths == null) {
                return -1;
            }
            if (this.entries[slot] != null) {
                // The key and times are written only after a bitmap exists, so a failed put leaves
                // the slot invalid and free for findFreeSlot.
                this.entries[slot].valid = true;
                this.entries[slot].key = key;
                this.entries[slot].lastUsed = now();
                if (this.expireEnabled) {
                    this.entries[slot].createdAt = now();
                }
            }
            return slot;
        }
    }

    private long now() {
        return System.nanoTime();
    }

    /**
     * Insertion-sorts the scratchSize entries with the smallest lastUsed into scratch in ascending
     * order, marks all of them invalid, and returns the oldest one's index. Example: capacity 4,
     * scratchSize 2, and lastUsed 5, 2, 9, 1 for slots 0 to 3. scratch ends as the entries with 1
     * and 2, both become invalid, and 3 is returned; slot 1 is then picked by the next
     * findFreeSlot. Every slot must be non-null, which holds because put calls this only after
     * findFreeSlot found no empty slot.
     */
    protected int findLeastUsed() {
        for (int i = 0; i < this.scratchSize; i++) {
            this.scratch[i] = null;
        }
        for (int i2 = 0; i2 < this.capacity; i2++) {
            CacheEntry potential = this.entries[i2];
            for (int j = 0; j < this.scratchSize; j++) {
                if (this.scratch[j] == null) {
                    this.scratch[j] = potential;
                    break;
                } else if (this.scratch[j].lastUsed > potential.lastUsed) {
                    CacheEntry temp = this.scratch[j];
                    this.scratch[j] = potential;
                    potential = temp;
                }
            }
        }
        int candidate = -1;
        for (int i3 = 0; i3 < this.scratchSize; i3++) {
            if (this.scratch[i3] != null) {
                this.scratch[i3].valid = false;
                if (candidate < 0) {
                    candidate = this.scratch[i3].index;
                }
            }
        }
        return candidate;
    }

    /**
     * Creates and returns the first never-used slot. Failing that, returns the first invalid one,
     * or -1 when all slots are valid.
     */
    protected int findFreeSlot() {
        int selected = -1;
        for (int i = 0; i < this.capacity; i++) {
            if (this.entries[i] == null) {
                this.entries[i] = new CacheEntry();
                this.entries[i].index = i;
                return i;
            } else if (!this.entries[i].valid && selected < 0) {
                selected = i;
            }
        }
        return selected;
    }

    /**
     * Entries, keys and validity are kept, so findIndex can still return a slot whose bitmap is
     * now null.
     */
    protected void recycleAll() {
        for (int i = 0; i < this.capacity; i++) {
            if (this.entries[i] != null) {
                if (!(this.entries[i].bitmap == null || this.entries[i].bitmap.isRecycled())) {
                    this.entries[i].bitmap.recycle();
                }
                this.entries[i].bitmap = null;
            }
        }
    }

    private void drawPaths(Bitmap bitmap, final List<PathSegment> paths) {
        CanvasPainter painter = new CanvasPainter() {
            public void paint(Canvas canvas) {
                int i;
                if (BitmapCache.this.strokePaint == null) {
                    BitmapCache.this.strokePaint = new Paint();
                    BitmapCache.this.strokePaint.setStyle(Paint.Style.STROKE);
                    BitmapCache.this.strokePaint.setDither(true);
                    BitmapCache.this.strokePaint.setAntiAlias(true);
                    BitmapCache.this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
                    BitmapCache.this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
                }
                if (BitmapCache.this.path == null) {
                    BitmapCache.this.path = new Path();
                }
                int size = paths.size();
                for (int k = 0; k < size; k++) {
                    PathSegment s = (PathSegment) paths.get(k);
                    // Width is reset for each segment. A colour type other than 1 to 3 keeps the
                    // previous segment's colour, or Paint's default for the first segment.
                    BitmapCache.this.strokePaint.setStrokeWidth(3.0f);
                    i = s.getColorType();
                    if (i == 1) {
                        // The three values are opaque red, yellow and green as ARGB ints.
                        BitmapCache.this.strokePaint.setColor(-65536);
                    } else if (i == 2) {
                        BitmapCache.this.strokePaint.setColor(-256);
                    } else if (i == 3) {
                        BitmapCache.this.strokePaint.setColor(-16711936);
                    }
                    List<PointF> p = s.getPoints();
                    int pn = p.size();
                    boolean first = true;
                    i = 0;
                    while (i < pn) {
                        PointF pt = (PointF) p.get(i);
                        if (first) {
                            BitmapCache.this.path.moveTo(pt.x, pt.y);
                            first = false;
                        } else {
                            BitmapCache.this.path.lineTo(pt.x, pt.y);
                        }
                        i++;
                    }
                    canvas.drawPath(BitmapCache.this.path, BitmapCache.this.strokePaint);
                    // The shared Path is reset after each segment so its points don't carry into
                    // the next one.
                    BitmapCache.this.path.reset();
                }
            }
        };
        // A null config is enough here because setBitmap supplies the bitmap; only allocate uses
        // the config.
        BitmapCanvas bitmapCanvas = new BitmapCanvas(null);
        bitmapCanvas.setBitmap(bitmap);
        bitmapCanvas.draw(painter);
    }
}
