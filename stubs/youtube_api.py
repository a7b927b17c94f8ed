#!/usr/bin/env python3
"""Stand-in for the YouTube Data API v3, for running and testing the program on this machine.

It serves GET /youtube/v3/playlistItems from a JSON file of accepted keys and playlists
(stubs/playlists.json by default), in pages of maxResults items. A key it does not list gets
HTTP 400 and an unknown playlist HTTP 404. It listens on 127.0.0.1 and prints its address first.

    python3 stubs/youtube_api.py --port 8765 [--data FILE]
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


def page(data, query):
    """Returns (HTTP status, body) for one playlistItems request."""
    arg = lambda name, default=None: query.get(name, [default])[0]
    if arg("key") not in data["keys"]:
        return 400, error(400, "API key not valid. Please pass a valid API key.")
    items = data["playlists"].get(arg("playlistId"))
    if items is None:
        return 404, error(404, "The playlist identified with the request's playlistId parameter cannot be found.")
    try:
        size = int(arg("maxResults", "5"))
        start = int(arg("pageToken", "0"))
    except ValueError:
        return 400, error(400, "Invalid value for maxResults or pageToken.")
    body = {"pageInfo": {"totalResults": len(items), "resultsPerPage": size}, "items": []}
    for item in items[start:start + size]:
        entry = {}
        if "snippet" in arg("part", "").split(","):
            resource = {"videoId": item["videoId"]} if "videoId" in item else {}
            entry["snippet"] = {"title": item["title"], "resourceId": resource}
        body["items"].append(entry)
    if start + size < len(items):
        body["nextPageToken"] = str(start + size)
    return 200, body


def error(code, message):
    return {"error": {"code": code, "message": message}}


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="YouTube Data API v3 playlistItems stand-in")
    parser.add_argument("--port", type=int, default=0, help="port on 127.0.0.1; 0 picks a free one")
    parser.add_argument("--data", default=os.path.join(here, "playlists.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        data = json.load(f)

    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            url = urlparse(self.path)
            if url.path == "/youtube/v3/playlistItems":
                status, body = page(data, parse_qs(url.query))
            else:
                status, body = 404, error(404, "Not found.")
            raw = json.dumps(body).encode("utf-8")
            self.send_response(status)
            self.send_header("Content-Type", "application/json; charset=UTF-8")
            self.send_header("Content-Length", str(len(raw)))
            self.end_headers()
            self.wfile.write(raw)

    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("http://127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
