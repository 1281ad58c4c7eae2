package com.torvinor.bauhinia.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A store of conversations under one directory: one JSON file per conversation key (peer uid,
 * group id or store id). With no directory set it is empty and keeps nothing.
 */
public abstract class MessageDB<T extends IMessage> {
    private final Gson gson = new Gson();
    private final Class<T> type;
    private File dir;

    protected MessageDB(Class<T> type) {
        this.type = type;
    }

    public synchronized void setDir(File dir) {
        this.dir = dir;
    }

    private File file(long key) {
        return new File(dir, key + ".json");
    }

    @SuppressWarnings("unchecked")
    public synchronized List<T> loadMessages(long key) {
        if (dir == null || !file(key).exists()) {
            return new ArrayList<>();
        }
        try (Reader r = new InputStreamReader(new FileInputStream(file(key)), StandardCharsets.UTF_8)) {
            List<T> list = (List<T>) gson.fromJson(r, TypeToken.getParameterized(List.class, type).getType());
            return list == null ? new ArrayList<T>() : list;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private void save(long key, List<T> list) {
        if (dir == null) {
            return;
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file(key)), StandardCharsets.UTF_8)) {
            gson.toJson(list, w);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Appends the message, giving it the next local id of its conversation. */
    public synchronized void insertMessage(long key, T msg) {
        List<T> list = loadMessages(key);
        msg.msgLocalID = list.isEmpty() ? 1 : list.get(list.size() - 1).msgLocalID + 1;
        list.add(msg);
        save(key, list);
    }

    public synchronized void addFlag(long key, long msgLocalID, int flag) {
        List<T> list = loadMessages(key);
        for (T m : list) {
            if (m.msgLocalID == msgLocalID) {
                m.flags |= flag;
            }
        }
        save(key, list);
    }

    /** Marks every incoming message of the conversation read. */
    public synchronized void markRead(long key) {
        List<T> list = loadMessages(key);
        for (T m : list) {
            m.flags |= IMessage.FLAG_READ;
        }
        save(key, list);
    }

    public synchronized int getUnreadCount(long key) {
        int n = 0;
        for (T m : loadMessages(key)) {
            if (!m.isOutgoing && (m.flags & IMessage.FLAG_READ) == 0) {
                n++;
            }
        }
        return n;
    }

    public synchronized List<Long> getConversationKeys() {
        List<Long> keys = new ArrayList<>();
        String[] names = dir == null ? null : dir.list();
        if (names != null) {
            for (String n : names) {
                if (n.endsWith(".json")) {
                    keys.add(Long.parseLong(n.substring(0, n.length() - 5)));
                }
            }
        }
        return keys;
    }

    public synchronized void clearConversation(long key) {
        if (dir != null) {
            file(key).delete();
        }
    }
}
