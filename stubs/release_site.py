#!/usr/bin/env python3
# Stand-in for the restricted release web site (urlroot_release), which can't be had here.
# Serves the files of a folder over HTTP on this machine, behind HTTP Basic authorization:
#   <area>/created.html, <area>/release.properties, <area>/download/<timestamp>/<file>
# What is missing answers 404 (so an area can be probed without credentials); a file asked for
# without the right user and password answers 401.
# Usage: python3 stubs/release_site.py <port> <folder> <user> <password>
import base64, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlparse

port, root, user, password = int(sys.argv[1]), os.path.realpath(sys.argv[2]), sys.argv[3], sys.argv[4]
expected = "Basic " + base64.b64encode((user + ":" + password).encode()).decode()

class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = os.path.realpath(os.path.join(root, unquote(urlparse(self.path).path).lstrip("/")))
        if not path.startswith(root + os.sep) or not os.path.isfile(path):
            return self.answer(404, b"not found")
        if self.headers.get("Authorization") != expected:
            return self.answer(401, b"authorization required", [("WWW-Authenticate", 'Basic realm="release"')])
        with open(path, "rb") as f:
            self.answer(200, f.read())

    def answer(self, code, body, headers=()):
        self.send_response(code)
        for name, value in headers:
            self.send_header(name, value)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
