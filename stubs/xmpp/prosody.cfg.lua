-- Debian's prosody (0.12) as the app's chat (XMPP) server on this machine; stubs/xmpp/start runs it.
-- Everything it writes (data, pid, log) and its certificate stand under ENV_XMPP_DIR (target/xmpp).
run_as_root = true
data_path = ENV_XMPP_DIR .. "/data"
pidfile = ENV_XMPP_DIR .. "/prosody.pid"
log = { info = ENV_XMPP_DIR .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
-- the app requires TLS (SecurityMode.required) and logs in with PLAIN over it
c2s_require_encryption = true
authentication = "internal_hashed"
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "posix" }
certificates = ENV_XMPP_DIR
ssl = { key = ENV_XMPP_DIR .. "/server.key"; certificate = ENV_XMPP_DIR .. "/server.crt" }

VirtualHost "xmpp.vendor.example"

-- the cameras' rooms: cam<DIPS id>room@rooms.xmpp.vendor.example
Component "rooms.xmpp.vendor.example" "muc"
