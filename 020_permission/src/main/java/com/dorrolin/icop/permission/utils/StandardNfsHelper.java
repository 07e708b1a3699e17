/*
 * Copies a local file into a remote directory over SSH with the ch.ethz.ssh2 library. One shared
 * authenticated connection is kept in fileConnList and is created lazily from the Constant
 * settings. fileTransport creates the directory with mkdir -p, then sends the file by SCP with
 * mode 0755. On any failure, the connection is removed and closed, so the next call builds a new
 * one.
 */
package com.dorrolin.icop.permission.utils;

import ch.ethz.ssh2.ChannelCondition;
import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.SCPClient;
import ch.ethz.ssh2.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandardNfsHelper {

    /**
     * Only the element at index 0 is ever handed out, and it is shared by all callers.
     */
    private static List<Connection> fileConnList = Collections.synchronizedList(new ArrayList<Connection>(1));

    /**
     *@Param localFile 本地文件全路径
     *@Param remotePath 远程目录
     */
    public static void fileTransport(String localFile, String remotePath) throws Exception {
        Connection fileConn = null;
        try {
            fileConn = getSSHFileConn();
            SCPClient scpClient = fileConn.createSCPClient();
            Session session = fileConn.openSession();
            try {
                //mkdir if not exist
                session.execCommand("mkdir -p " + shellQuote(remotePath));
                // Waits for mkdir to exit so the directory exists before SCP starts. A timeout of
                // 0 means wait with no limit.
                session.waitForCondition(ChannelCondition.EXIT_STATUS, 0);

                //file transfer
                scpClient.put(localFile, remotePath, "0755");
            } finally {
                session.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The connection is removed before it is closed, so later callers cannot be handed a
            // dead connection.
            fileConnList.remove(fileConn);
            if(fileConn != null) {
                fileConn.close();
            }
            throw e;
        }
    }

    // 用单引号包裹参数，避免远程shell解析其中的特殊字符
    private static String shellQuote(String arg) {
        if(arg == null) {
            return "null";
        }
        // Uses POSIX single-quote escaping. For example, ab'c becomes 'ab'\''c'.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    private static Connection getSSHFileConn() {
        Connection conn = null;

        synchronized(fileConnList){
            if(fileConnList.size() == 0) {
                // If connecting or logging in fails, the list stays empty. The get(0) below then
                // throws IndexOutOfBoundsException, which fileTransport rethrows.
                createSSHFileConn();
            }
        }

        while(conn == null){
            synchronized(fileConnList){
                conn = fileConnList.get(0);
                if(conn == null){
                    createSSHFileConn();
                }
            }
        }
        return conn;
    }

    private static void createSSHFileConn() {
        try {
            String serverIP = Constant.serverIp;
            int serverPort = Constant.serverPort;
            String userName = Constant.userName;
            String userPass = Constant.userPass;

            Connection conn = new Connection(serverIP, serverPort);

            if(conn != null){
                boolean isAuthed = false;
                try {
                    conn.connect();
                    isAuthed = conn.authenticateWithPassword(userName, userPass);
                } finally {
                    // Closes the connection when connect throws or the login is rejected. Only an
                    // authenticated connection is added to the list.
                    if(isAuthed == false){
                        conn.close();
                    }
                }
                if(isAuthed == true){
                    fileConnList.add(conn);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
