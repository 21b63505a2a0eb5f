/*
 * Static file and directory operations over java.io.File on Android, where most methods first pass
 * their name through resolveName. resolveName puts relative names in the app's internal files
 * directory, substitutes the ${InternalFiles} and ${ExternalFiles} placeholders, expands other
 * ${NAME} references from environment variables and returns a canonical path. A false or null
 * result from java.io.File becomes a FileSystemException, and the read and write helpers hand off
 * to the data and text reader and writer classes.
 */
package com.sap.xscript.file;

import android.content.Context;
import android.os.Environment;

import com.sap.xscript.core.AndroidSystem;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.Ignore;
import com.sap.xscript.core.IntMath;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.data.StringList;

import java.io.File;
import java.io.IOException;

public abstract class FileSystem {


    public static void createDirectory(String directoryName) {
        createDirectory((directoryName), true);
    }


    @SuppressWarnings("ConstantConditions")
    public static void createDirectory(String directoryName, boolean createParents) {
        directoryName = resolveName(directoryName);
        if (!FileSystem.fileExists(directoryName)) {
            File directory_ = new File(directoryName);
            boolean result_ = createParents ? directory_.mkdirs() : directory_.mkdir();
            if (!result_) throw FileSystemException.withMessage(("createDirectory failed: " + directoryName));
        }
    }


    public static void createParentFor(String fileName) {
        String parent_ = parentDirectory(fileName);
        // After resolution a name with no slash or backslash has no parent, and then nothing is
        // created.
        if (parent_ != null) createDirectory((parent_), true);
    }


    public static void deleteDirectory(String directoryName) {
        // Non-recursive, so a directory that still has entries makes File.delete fail and throw.
        deleteDirectory((directoryName), false);
    }


    @SuppressWarnings("ConstantConditions")
    public static void deleteDirectory(String directoryName, boolean recursive) {
        directoryName = resolveName(directoryName);
        if (FileSystem.fileExists(directoryName)) {
            if (FileSystem.isDirectory(directoryName)) {
                if (recursive) {
                    StringList entries_ = listFiles(directoryName);
                    int length_ = entries_.length();
                    for (int i = 0; i < length_; i++) {
                        // listFiles already returns full paths
                        String name_ = entries_.get(i);
                        if (FileSystem.isDirectory(name_)) deleteDirectory(name_, recursive);
                        else {
                            deleteFile((name_));
                        }
                    }
                }
                boolean result_ = new File(directoryName).delete();
                if (!result_) throw FileSystemException.withMessage(("deleteDirectory failed: " + directoryName));
            } else {
                throw FileSystemException.withMessage((CharBuffer.append3("deleteDirectory failed: ", directoryName, " (file is not a directory)")));
            }
        }
    }


    @SuppressWarnings("ConstantConditions")
    public static void deleteFile(String fileName) {
        fileName = resolveName(fileName);
        if (FileSystem.fileExists(fileName)) {
            boolean result_ = new File(fileName).delete();
            if (!result_) throw FileSystemException.withMessage(("deleteFile: " + fileName));
        }
    }


    @SuppressWarnings("ConstantConditions")
    public static boolean fileExists(String fileName) {
        fileName = resolveName(fileName);
        Ignore.valueOf_string(fileName);
        return new File(fileName).exists();
    }


    @SuppressWarnings("ConstantConditions")
    public static long fileLength(String fileName) {
        fileName = resolveName(fileName);
        Ignore.valueOf_string(fileName);
        return new File(fileName).length();
    }


    /**
     * The same internal files directory that resolveName uses for relative names.
     */
    public static String getLocalDirectory() {
        Context context_ = AndroidSystem.getRequiredContext();
        return context_.getFilesDir().getAbsolutePath();
    }


    /**
     * Unlike the other methods, the path is used as given, without resolveName, so callers pass
     * names that are already resolved, as deleteDirectory does with the output of listFiles.
     */
    public static boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }


    @SuppressWarnings("ConstantConditions")
    public static StringList listFiles(String directoryName) {
        StringList entries_ = new StringList();
        directoryName = resolveName(directoryName);
        Ignore.valueOf_string(directoryName);
        String[] all_ = new File(directoryName).list();
        if (all_ == null) throw FileSystemException.withMessage(("listFiles failed: " + directoryName));
        for (String name_ : all_) {
            entries_.add((directoryName + File.separatorChar + name_));
        }
        return entries_;
    }


    public static String parentDirectory(String fileName) {
        fileName = resolveName(fileName);
        // The later of the last slash and the last backslash is the split point, e.g.
        // /data/files/a/b.txt gives /data/files/a.
        int i = IntMath.max(StringFunction.lastIndexOf(fileName, "/"), StringFunction.lastIndexOf(fileName, "\\"));
        return i == -1 ? null : StringFunction.substring(fileName, 0, i);
    }


    public static byte[] readBinary(String fileName) {
        return DataFileReader.readAll((fileName));
    }


    /**
     * Lines come from TextFileReader.readLine, so carriage returns are dropped and a last line
     * without a newline is still included.
     */
    public static StringList readLines(String fileName) {
        StringList list_ = new StringList();
        TextFileReader reader_ = TextFileReader.open((fileName));
        try {
            while (true) {
                String next_ = reader_.readLine();
                if (next_ == null) break;
                list_.add((next_));
            }
        } finally {
            reader_.close();
        }
        return list_;
    }


    public static String readString(String fileName) {
        return TextFileReader.readAll((fileName));
    }


    public static void renameFile(String oldName, String newName) {
        oldName = resolveName(oldName);
        newName = resolveName(newName);
        Ignore.valueOf_string(oldName);
        Ignore.valueOf_string(newName);
        // Nothing is checked beforehand, so a missing source also ends in a false result from
        // renameTo and a FileSystemException.
        boolean result_ = new File(oldName).renameTo(new File(newName));
        if (!result_) throw FileSystemException.withMessage(("renameFile failed: " + oldName + " -> " + newName));
    }


    /**
     * Relative names that do not begin with a placeholder are prefixed with the internal files
     * directory. The ${InternalFiles} and ${ExternalFiles} placeholders are replaced in absolute
     * names and in names that begin with them.
     */
    public static String resolveName(String name) {
        if (!new File(name).isAbsolute() && !name.startsWith("${InternalFiles}") && !name.startsWith("${ExternalFiles}")) {
            Context context_ = AndroidSystem.getRequiredContext();
            name = (context_.getFilesDir().getPath() + "/" + name);
        } else if (name.indexOf("${InternalFiles}") != -1) {
            Context context_ = AndroidSystem.getRequiredContext();
            name = name.replace("${InternalFiles}", context_.getFilesDir().getPath());
        } else if (name.indexOf("${ExternalFiles}") != -1) {
            Context context_ = AndroidSystem.getRequiredContext();
            File directory_ = context_.getExternalFilesDir(null);
            // getExternalFilesDir can return null when external storage is not available; then the
            // path is built from the external storage root, the package name and files.
            String replacement_ = directory_ != null ? directory_.getPath() : Environment.getExternalStorageDirectory().getPath() + "/" + context_.getPackageName() + "/files";
            name = name.replace("${ExternalFiles}", replacement_);
        }
        // Expand ${VAR} references from the environment.
        for (int i = 0; ; ) {
            int start_ = name.indexOf("${", i);
            if (start_ == -1) break;
            // A ${ without a closing brace moves the search one character on, and an unset
            // variable stays in the name while the search resumes after its brace. A set variable
            // is replaced everywhere and the search goes on from the same index over the changed
            // text.
            int j = name.indexOf("}", start_ + 2);
            if (j == -1) {
                i += 1;
                continue;
            }
            start_ += 2;
            String varName_ = name.substring(start_, j);
            String varValue_ = System.getenv(varName_);
            if (varValue_ != null) {
                name = name.replace("${" + varName_ + "}", varValue_);
            } else {
                i = j + 1;
            }
        }
        // Slashes become the platform separator before getCanonicalPath resolves . and ..
        // segments; if that throws, the non-canonical name is returned.
        name = name.replace("/", File.separator);
        try {
            name = new File(name).getCanonicalPath();
        } catch (IOException e) {
            Ignore.valueOf_object(e);
        }
        return name;
    }


    @SuppressWarnings("ConstantConditions")
    public static String unqualifiedName(String fileName) {
        fileName = resolveName(fileName);
        int i = IntMath.max(StringFunction.lastIndexOf(fileName, "/"), StringFunction.lastIndexOf(fileName, "\\"));
        if (i != -1) fileName = StringFunction.substring((fileName), (i + 1));
        return fileName;
    }


    public static void writeBinary(String fileName, byte[] binary) {
        DataFileWriter.writeAll((fileName), (binary));
    }


    public static void writeString(String fileName, String text) {
        TextFileWriter.writeAll((fileName), (text));
    }


}
