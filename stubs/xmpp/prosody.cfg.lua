-- Stands in for the weoa XMPP server (im.example and msg-server.example, port 5333, the hosts the
-- app passes to ServiceManager): Debian's prosody, on 127.0.0.1 only, in-band registration on,
-- plain auth without TLS, accounts in memory. Start: mkdir -p /tmp/weoa-prosody && prosody --config stubs/xmpp/prosody.cfg.lua
-- (stub.StubServer starts it itself when port 5333 is not open).

pidfile = "/tmp/weoa-prosody/prosody.pid"
data_path = "/tmp/weoa-prosody"
certificates = "/tmp/weoa-prosody"
run_as_root = true
log = { info = "*console" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5333 }
s2s_ports = { }

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
authentication = "internal_plain"
storage = "memory"

modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "register"; "presence" }
modules_disabled = { "s2s"; "tls" }

VirtualHost "im.example"
VirtualHost "msg-server.example"
