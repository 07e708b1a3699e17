#!/bin/bash
# Installs MariaDB and Redis from Debian's packages when they are missing, starts both on localhost
# and creates the program's database and user (icop / icop), and the databases that its SQL also names
# (icop_hr: the HR source of the HR sync; tenant, construction, icop-support: views of the program's tables). Then the help-file SSH server (OpenSSH, see below). Safe to run again.
set -e
# Native SQL names some tables in upper case (PT_LAYOUT): table names are case-insensitive here.
mkdir -p /etc/mysql/mariadb.conf.d
if [ ! -f /etc/mysql/mariadb.conf.d/99-icop.cnf ]; then
    printf '[mysqld]\nbind-address=127.0.0.1\nlower_case_table_names=1\ncharacter-set-server=utf8mb4\ncollation-server=utf8mb4_general_ci\n' \
        > /etc/mysql/mariadb.conf.d/99-icop.cnf
fi
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1 || ! command -v redis-server >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server redis-server >/dev/null
fi
if mysqladmin ping --silent 2>/dev/null && [ "$(mysql -uroot -N -e 'SELECT @@lower_case_table_names')" != 1 ]; then
    mysqladmin -uroot shutdown
fi
if ! mysqladmin ping --silent 2>/dev/null; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe >/dev/null 2>&1 &)
    for i in $(seq 1 60); do mysqladmin ping --silent 2>/dev/null && break; sleep 1; done
fi
if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
    redis-server --bind 127.0.0.1 --port 6379 --dir /tmp --daemonize yes >/dev/null
    for i in $(seq 1 30); do redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS icop DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS icop_hr DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS tenant DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS construction DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS `icop-support` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'icop'@'localhost' IDENTIFIED BY 'icop';
CREATE USER IF NOT EXISTS 'icop'@'127.0.0.1' IDENTIFIED BY 'icop';
GRANT ALL PRIVILEGES ON icop.* TO 'icop'@'localhost';
GRANT ALL PRIVILEGES ON icop.* TO 'icop'@'127.0.0.1';
GRANT ALL PRIVILEGES ON icop_hr.* TO 'icop'@'localhost';
GRANT ALL PRIVILEGES ON icop_hr.* TO 'icop'@'127.0.0.1';
GRANT ALL PRIVILEGES ON tenant.* TO 'icop'@'localhost';
GRANT ALL PRIVILEGES ON construction.* TO 'icop'@'localhost';
GRANT ALL PRIVILEGES ON `icop-support`.* TO 'icop'@'localhost';
FLUSH PRIVILEGES;
SQL
# The help-file server that /app/uploadZipRar copies the help files to over SSH: OpenSSH from Debian, on loopback only,
# with the port, user and password of the settings helpfile.*; the files land under helpfile.dir, which the program serves.
SETTINGS="$(dirname "$0")/../app/src/main/resources/application.properties"
setting() { grep "^$1=" "$SETTINGS" | cut -d= -f2-; }
HELP_PORT=$(setting helpfile.port); HELP_USER=$(setting helpfile.user); HELP_PASS=$(setting helpfile.pass); HELP_DIR=$(setting helpfile.dir)
mkdir -p /etc/ssh/sshd_config.d
# The program's SSH library (ganymed-ssh2) speaks only the older key exchanges and host key signatures.
printf 'ListenAddress 127.0.0.1\nPort %s\nPasswordAuthentication yes\nKexAlgorithms +diffie-hellman-group14-sha1,diffie-hellman-group-exchange-sha1\nHostKeyAlgorithms +ssh-rsa\n' \
    "$HELP_PORT" > /etc/ssh/sshd_config.d/icop-helpfile.conf
if [ ! -x /usr/sbin/sshd ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq openssh-server >/dev/null
fi
id -u "$HELP_USER" >/dev/null 2>&1 || useradd -m -s /bin/sh "$HELP_USER"
echo "$HELP_USER:$HELP_PASS" | chpasswd
mkdir -p "$HELP_DIR" && chown -R "$HELP_USER" "$HELP_DIR"
if ! (echo > "/dev/tcp/127.0.0.1/$HELP_PORT") 2>/dev/null; then
    mkdir -p /run/sshd
    /usr/sbin/sshd
    for i in $(seq 1 30); do (echo > "/dev/tcp/127.0.0.1/$HELP_PORT") 2>/dev/null && break; sleep 1; done
fi
echo "MariaDB, Redis and the help-file SSH server are up"
